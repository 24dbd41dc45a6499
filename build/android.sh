#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that the dependency plugin copied,
# puts their classes on the class path, and runs Debian's aapt (v1) for R.java and the resource
# apk that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

for aar in "$t"/aars-test/*.aar; do
    name=$(basename "$aar" .aar)
    out="$t/test-classes"
    [ -f "$t/aars/$name.aar" ] && out="$t/classes"
    unzip -qo "$aar" -d "$t/aar/$name"
    for jar in "$t/aar/$name"/classes.jar "$t/aar/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [ "$out" = "$t/classes" ] || rm -rf "$t/aar/$name/res"
done

# aapt1 rejects some AAR resources: rewrite the unpacked copies.
find "$t/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
find "$t/aar" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +

# The first -S wins: the app, then each library before the ones it depends on.
res=(-S src/main/res)
for name in material-* constraintlayout-* appcompat-1* appcompat-resources-* viewpager2-* recyclerview-* \
            fragment-* activity-* transition-* coordinatorlayout-* cardview-* core-*; do
    for dir in "$t"/aar/$name/res; do [ -d "$dir" ] && res+=(-S "$dir"); done
done
for dir in "$t"/aar/*/res; do
    [[ " ${res[*]} " == *" $dir "* ]] || res+=(-S "$dir")
done

packages=com.google.android.material:androidx.viewpager2:androidx.transition:androidx.recyclerview
packages+=:androidx.coordinatorlayout:androidx.constraintlayout.widget:androidx.cardview:androidx.appcompat
packages+=:androidx.fragment:androidx.appcompat.resources:androidx.savedstate:androidx.lifecycle.viewmodel
packages+=:androidx.core:androidx.lifecycle.runtime
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$framework" \
    "${res[@]}" --extra-packages "$packages" -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.fendarex.gigatacos
PROPS
