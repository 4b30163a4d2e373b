/*
 * Opens the operator picker for the Broadband type after signing in and waits for the grid to fill
 * from the server. It then checks the operator titles, the toolbar search filter, and the extras
 * handed to Broadband on a tap. titles joins the shown titles with commas so that the grid's whole
 * content is compared as one string.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Choose operator. */
public class OperatorTest extends AppTestBase {

    @Test
    public void gridShowsTheTypesOperatorsFiltersAndOpensTheTypesScreen() {
        signIn("retailer", "ret123");
        Intent start = new Intent(app, SelectOperatorFilter.class).putExtra("rechargetype", "Broadband");
        SelectOperatorFilter screen = Robolectric.buildActivity(SelectOperatorFilter.class, start).setup().get();
        GridView grid = screen.findViewById(R.id.gridView);
        await(() -> grid.getAdapter().getCount() > 0);
        // The progress bar must be hidden once the list has loaded.
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        assertEquals("BSNL Landline, Airtel Broadband, ACT Fibernet, Hathway", titles(grid));

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.menuSearch).getActionView()).setQuery("fiber", false);
        // The query "fiber" keeps ACT Fibernet despite its capital F, so the filter is expected to
        // ignore case.
        assertEquals("ACT Fibernet", titles(grid));

        // Position 0 now refers to the filtered list, so this tap picks ACT Fibernet.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent broadband = nextStarted(screen);
        assertEquals(Broadband.class.getName(), broadband.getComponent().getClassName());
        assertEquals("ACT Fibernet", broadband.getStringExtra("title"));
        assertEquals("ACT", broadband.getStringExtra("opcode"));
        assertEquals(server.url() + "images/ACT.png", broadband.getStringExtra("image"));
    }

    private static String titles(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds each item's view directly to read its title, so this works without the grid
            // being laid out.
            shown.append(i == 0 ? "" : ", ").append(text(adapter.getView(i, null, grid), R.id.grid_item_title));
        }
        return shown.toString();
    }
}
