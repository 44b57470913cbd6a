#!/usr/bin/env bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied to target/aar (their classes into
# target/classes, their res/ beside them) and runs Debian's aapt over src/main/res and those res/ folders:
# R.java for the app and every library package into target/generated-sources/r, and the binary resource
# package that Robolectric loads (named in com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-x $t/generated-sources/r $t/generated-sources/apklib
mkdir -p $t/aar-x $t/classes $t/generated-sources/r $t/generated-sources/apklib $t/test-classes/com/android/tools
res=() pkgs=(android.support.v4 droidninja.filepicker com.flask.colorpicker)
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do   # exit 11: a jar that holds only META-INF
    [ -f "$j" ] && { unzip -qqo "$j" -d $t/classes -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]; }
  done
  # androidx's res (firebase-messaging brings androidx in) define the support library's attributes again
  # in other formats; the app's views are the support library's, so only its res go to aapt.
  if [[ "$(basename "$aar")" != androidx.* ]] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# An apklib holds sources and res: the sources the app uses are compiled with the app's (the others,
# such as viewpagerindicator's IcsLinearLayout, no longer compile against today's android.jar), its
# res go to aapt.
apklib_sources=(com/viewpagerindicator/CirclePageIndicator.java com/viewpagerindicator/PageIndicator.java)
for apklib in $(ls $t/aar/*.apklib 2>/dev/null); do
  d=$t/aar-x/$(basename "$apklib" .apklib)
  unzip -qo "$apklib" -d "$d"
  (cd "$d/src" && cp --parents "${apklib_sources[@]}" "$OLDPWD/$t/generated-sources/apklib/" 2>/dev/null) || true
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_
here=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$here/$t/resources.ap_
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_custom_package=com.nortenix.elar.scm_secure.app
PROPS
