#!/usr/bin/env bash
# Makes R for every package the code imports, and the resource package and config that
# Robolectric loads (run by Maven in generate-sources).
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res -S stubs/res --auto-add-overlay -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages app.resid:com.huawei.openalliance.ad:com.qapp.appunion.sdk \
    -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.libPay.Huawei
PROPS
# The AARs that Maven copied: androidx.test:monitor's classes.jar goes to surefire's classpath;
# ConstraintLayout and DrawerLayout (with the customview interface DrawerLayout implements) are
# for javac, so their classes go where javac looks first.
mkdir -p target/classes target/aar/monitor
unzip -qo target/aar/monitor.aar classes.jar -d target/aar/monitor
for aar in constraintlayout drawerlayout customview; do
    mkdir -p "target/aar/$aar"
    unzip -qo "target/aar/$aar.aar" classes.jar -d "target/aar/$aar"
    unzip -qo "target/aar/$aar/classes.jar" -d target/classes
done
