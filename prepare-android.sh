#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the classes of the AARs that target/aar holds on the class path,
# makes R and target/resources.ap_ with Debian's aapt, and points Robolectric at that apk.
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p aar-unpacked classes test-classes/com/android/tools generated-sources/r
for aar in aar/*.aar; do
    name=$(basename "$aar" .aar)
    case "$name" in androidx.test.*) out=test-classes ;; *) out=classes ;; esac
    unzip -qo "$aar" -d "aar-unpacked/$name"
    unzip -qo "aar-unpacked/$name/classes.jar" -d "$out"
done
res() { echo "aar-unpacked/com.android.support.$1-28.0.0/res"; }
aapt package -f -m --auto-add-overlay \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.v7.appcompat \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res \
    -S "$(res appcompat-v7)" -S "$(res support-compat)" -S "$(res coordinatorlayout)" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_
echo "android_resource_apk=$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
