/*
 * Callback that receives the tapped view together with its position in the list.
 */
package com.mobile.androidapprecharge;

import android.view.View;

public interface RecyclerViewClickListener {
    void onClick(View view, int position);
}
