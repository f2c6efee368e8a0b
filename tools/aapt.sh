#!/bin/bash
# Build step run by Maven (generate-sources): puts each unpacked AAR's classes on the class path,
# links the app's and the AARs' resources with aapt into one resource package and R classes,
# tells Robolectric where they are, and builds the empty NativeImageProcessor library.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/native
RES=(-S src/main/res)
PKGS=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)/
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # the old support libraries (for material-dialogs) share their resources' names with AndroidX,
  # whose resources stand for them: they get R classes only
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [[ $p != android.support* ]] && RES+=(-S "$d/res")
  [ -n "$p" ] && [ -d "$d/res" ] && PKGS+=("$p")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES[@]}" \
  -A src/main/assets -I $FW -J $T/generated-sources/r --extra-packages "$EXTRA" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=jn.app.browser.Denmarkbrowser
P
gcc -shared -fPIC -o $T/native/libNativeImageProcessor.so stubs/NativeImageProcessor.c
