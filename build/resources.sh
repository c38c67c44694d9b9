#!/usr/bin/env bash
# Unpacks the support AARs onto the class path and makes R classes and the resource APK with Debian's aapt.
# Called by pom.xml in generate-sources: resources.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1; framework=$2
base=$(pwd)
mkdir -p "$target/classes" "$target/aar-x" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S src/main/res)
packages=(zj.health.remote com.lanbevo.waplink com.lanrelor.tencent.im com.obmerex.collect com.tencent.qcloud.suixinbo
  com.fenvotia tesla.ucmed.com.teslaui tesla.ucmed.com.teslapatch tesla.ucmed.com.bluetoothkit com.lanrelor.networksample)
for aar in "$target"/aar/*.aar; do
  [ -e "$aar" ] || continue
  dir="$target/aar-x/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && { unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml "${res[@]}" \
  -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.lanrelor.drws_bj
PROPS
