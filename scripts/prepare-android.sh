#!/usr/bin/env bash
# Does for the Maven build what a Gradle Android build would: puts the classes of every AAR on the
# class path, generates the R classes of the app and its libraries with aapt, packages resources
# and assets for Robolectric, and tells Robolectric where they are.
# Usage: prepare-android.sh <target dir>; run from the pom in generate-sources.
set -euo pipefail

root=$(cd "$(dirname "$0")/.." && pwd)
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/android
gen=$target/generated-sources/aapt
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }

rm -rf "$work" "$gen"
mkdir -p "$work/aar" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

resources=()
packages=()
for aar in "$target"/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/aar/$name
    unzip -q -o "$aar" -d "$dir"
    # Main libraries go with the app's classes, test-only ones with the test classes.
    if [[ -e $target/aars/main/$name.aar ]]; then classes=$target/classes; else classes=$target/test-classes; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [[ -f $jar ]]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    if [[ -d $dir/res ]]; then
        # aapt 10 reads neither the <id name="x"/> shorthand nor android:lStar (API 31).
        find "$dir/res" -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"\s*\/>/d' {} +
        resources+=(-S "$dir/res")
    fi
    if [[ -s $dir/R.txt ]]; then
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# aapt 10's framework predates these manifest attributes; Robolectric reads the real manifest.
sed -E 's/ android:(dataExtractionRules|enableOnBackInvokedCallback|localeConfig)="[^"]*"//g' \
    "$root/src/main/AndroidManifest.xml" > "$work/AndroidManifest.xml"

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$work/AndroidManifest.xml" -S "$root/src/main/res" "${resources[@]}" \
    -A "$root/src/main/assets" -I "$framework" \
    -F "$work/resources.ap_" -J "$gen" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

# The app's own R.java is written by hand with the ids that res/values/public.xml pins.
rm -f "$gen/dev/quavetia/demo/android/R.java"
# androidx.core reads the android:lStar index of ColorStateListItem; point it at the app lStar.
core_r=$gen/androidx/core/R.java
if grep -q 'ColorStateListItem_lStar' "$core_r" && ! grep -q 'ColorStateListItem_android_lStar' "$core_r"; then
    sed -i -E 's/^(\s*)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' "$core_r"
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$work/resources.ap_
android_custom_package=dev.quavetia.demo.android
EOF
