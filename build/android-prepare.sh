#!/bin/bash
# Run by Maven in the initialize phase: unpacks the support-library AARs' classes onto the class
# path, makes R with Debian's aapt, and tells Robolectric where the manifest and resources are.
set -e
cd "$(dirname "$0")/.."
FRAMEWORK_RES=$1
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-x
RES_DIRS=""
PACKAGES=""
for aar in $T/aar/*.aar; do
    dir=$T/aar-x/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        # unzip exits 11 when a jar has no META-INF entry to leave out
        if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d $T/classes || [ $? = 11 ]; fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_DIRS="$RES_DIRS -S $dir/res"; fi
    if [ -s "$dir/R.txt" ]; then
        PACKAGES="$PACKAGES:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res $RES_DIRS -I "$FRAMEWORK_RES" --extra-packages "${PACKAGES#:}" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ralmevo.cloudinglighting
PROPS
