#!/usr/bin/env bash
# Run by Maven (generate-sources), after it copied the AARs to target/aars. Puts each AAR's classes
# on the class path (target/classes; the test libraries' in target/test-classes), makes R for the app
# and every library package with Debian's aapt, with the resource apk, and tells Robolectric where
# the manifest and that apk are.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=()
pkgs=()
for f in "$T"/aars/*.aar; do
    name=$(basename "$f" .aar)
    d=$T/aar/$name
    python3 -m zipfile -e "$f" "$d"
    out=$T/classes
    [[ $name == monitor-* || $name == espresso-* ]] && out=$T/test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && python3 -m zipfile -e "$j" "$out"
    done
    # Play services' resources are not used by any class that runs here.
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [[ $name != play-services-* ]]; then
        # Rewrites that Debian's aapt needs in the libraries' resources.
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
        find "$d/res" -path '*layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        res+=(-S "$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=ca.dorrolor.android
EOF
