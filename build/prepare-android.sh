#!/usr/bin/env bash
# Puts the classes of each AAR dependency on the class path (target/classes, or target/test-classes for
# androidx.test), hands their res folders to Debian's aapt, which writes R.java (final ids) for the app and
# for each AAR package, and the resource package that Robolectric loads through test_config.properties.
set -euo pipefail
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/aar-res" "$target/aar-jars"
extra=()
resdirs=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dest="$target/classes"
  case "$name" in androidx.test.*) dest="$target/test-classes" ;; esac
  if unzip -l "$aar" classes.jar >/dev/null 2>&1; then
    unzip -q -o "$aar" classes.jar -d "$target/aar-jars/$name"
    unzip -q -n "$target/aar-jars/$name/classes.jar" -d "$dest"
  fi
  if unzip -l "$aar" 'res/*/*' >/dev/null 2>&1; then
    rm -rf "$target/aar-res/$name"
    unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d "$target/aar-res/$name"
    resdirs+=(-S "$target/aar-res/$name/res")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$target/aar-res/$name/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"
[ -f src/main/AndroidManifest.xml ] || exit 0
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" src/main/assets
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -A src/main/assets \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/app.ap_" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")"
root=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/$target/app.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=jp.co.lordarel.sketchbook2.touch
PROPS
