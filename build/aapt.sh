#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars (their classes into target/classes, the test
# ones under androidx/ into target/test-classes), then makes R and target/resources.ap_ with aapt,
# and tells Robolectric where they are.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=() pkgs=()
for aar in $(cd $T/aars && find . -name '*.aar' | sort); do
    dir=$T/aar/${aar//\//_}
    unzip -qo "$T/aars/$aar" -d "$dir"
    case "$aar" in ./androidx/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    if [ $out = $T/classes ] && [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
    fi
done
aapt package -f -m --auto-add-overlay -0 jpg -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A src/main/assets -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.mivorio.dev706873.app787640
PROPS
