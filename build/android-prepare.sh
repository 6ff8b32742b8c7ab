#!/bin/bash
# Android side of the build, run by Maven at generate-sources:
# the aar libraries' classes go into target/classes (Maven puts no aar on a class path),
# aapt makes R.java and the resource package from src/main/res, and Robolectric's config is written.
set -e
base=$1; target=$2; repo=$3; aapt=$4; fw=$5
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
monitor=$(ls "$repo"/androidx/test/monitor/*/monitor-*.aar 2>/dev/null | sort -V | tail -1)
[ -n "$monitor" ] && unzip -p "$monitor" classes.jar > "$target/aar/monitor.jar"
for aar in "$repo/com/android/support/support-v4/23.0.0/support-v4-23.0.0.aar" \
           "$repo/com/liulishuo/filedownloader/library/1.7.7/library-1.7.7.aar"; do
  name=$(basename "$aar" .aar)
  [ -f "$target/aar/$name.done" ] && continue
  rm -rf "$target/aar/$name" && mkdir -p "$target/aar/$name"
  unzip -q -o "$aar" 'classes.jar' 'libs/*' -d "$target/aar/$name" 2>/dev/null || true
  for jar in "$target/aar/$name"/classes.jar "$target/aar/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"
  done
  touch "$target/aar/$name.done"
done
manifest="$base/src/main/AndroidManifest.xml"
if [ -f "$manifest" ]; then
  assets=()
  [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
  "$aapt" package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$manifest" -S "$base/src/main/res" \
    "${assets[@]}" -I "$fw" -F "$target/resources.ap_"
  cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.lorvono.android
PROPS
fi
