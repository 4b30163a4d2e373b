#!/usr/bin/env bash
# Android build step, run by Maven in generate-sources (see pom.xml).
# Unpacks the AAR libraries that Maven resolved (their classes.jar and libs/*.jar onto the class
# path: main ones into target/classes, test-only ones into target/test-classes), then compiles the
# app's resources with the libraries' resources through Debian's aapt into R classes and a resource
# apk, and writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD
out=$base/target
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$out/aars" "$out/classes" "$out/test-classes" "$out/android/assets" \
    "$out/generated-sources/r" "$out/android-config/com/android/tools"

aars() { tr ':' '\n' < "$1" | grep '\.aar$' || true; }

unpack() { # aar, classes folder
    local dir=$out/aars/$(basename "$1" .aar)
    [ -d "$dir" ] || unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    echo "$dir"
}

res_args=()
packages=()
while read -r aar; do
    dir=$(unpack "$aar" "$out/classes")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done < <(aars "$out/aars-main.txt")

while read -r aar; do
    grep -qF "$aar" "$out/aars-main.txt" || unpack "$aar" "$out/test-classes" > /dev/null
done < <(aars "$out/aars-test.txt")

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" -J "$out/generated-sources/r" \
    --extra-packages "$extra" -F "$out/android/resources.ap_"

cat > "$out/android-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$out/android/assets
android_resource_apk=$out/android/resources.ap_
android_custom_package=com.mobile.androidapprecharge
EOF
