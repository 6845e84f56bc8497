#!/bin/bash
# Called by Maven (generate-sources) after dependency:build-classpath wrote target/aars.txt.
# Unpacks every AAR, puts its classes on the class path (target/classes), links all res/ with aapt,
# writes R.java (app + every library package + com.editor.photoeditor.oldage.faceeffect) and the Robolectric test config.
set -euo pipefail
cd "$(dirname "$0")"
command -v aapt >/dev/null || { echo "aapt not found: run .ci/run (it installs it) first" >&2; exit 1; }
T=$PWD/target; AARS=$T/aar; GEN=$T/generated-sources/r
rm -rf "$AARS" "$GEN"; mkdir -p "$AARS" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
RES=(-S src/main/res); PKGS=com.editor.photoeditor.oldage.faceeffect
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  d=$AARS/$(basename "$aar" .aar); unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then  # aapt v1 predates the short <id name="x"/> form of newer AARs
    find "$d/res" -path "*/values*/*.xml" -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    RES+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then  # library code reads its resources from <its package>.R
    PKGS+=:$(sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' "$d/AndroidManifest.xml")
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$GEN" --extra-packages "$PKGS" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=com.bramerel.editor.photodirector.photoeditor
PROPS
