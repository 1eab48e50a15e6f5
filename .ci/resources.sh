#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes) and links the app's and the AARs'
# resources with Debian's aapt: R sources for the compiler, target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
aars=target/aars; out=target/aar-unpacked; gen=target/generated-sources/r
rm -rf "$out" "$gen"; mkdir -p "$out" "$gen" target/classes
res_args=(); packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$out/$name"
    [ -f "$out/$name/classes.jar" ] && unzip -q -o "$out/$name/classes.jar" -d target/classes -x 'META-INF/*'
    if [ -d "$out/$name/res" ] && [ -n "$(ls -A "$out/$name/res")" ]; then
        res_args+=(-S "$out/$name/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/$name/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" ${extra:+--extra-packages "$extra"} \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
