#!/usr/bin/env bash
# Maven's generate-sources step: puts each AAR's classes on the class path (target/classes, and
# target/test-classes for the test-only ones) and compiles the resources with aapt into R classes
# (target/generated-sources/r) and the resource package Robolectric reads (target/app.ap_).
# Its one argument is the build directory (target by default).
set -euo pipefail
cd "$(dirname "$0")"
t=${1:-target}
mkdir -p $t/classes $t/test-classes $t/aars/x $t/generated-sources/r

unpack() { # unpack <aar> <class dir>
    local dir=$t/aars/x/$(basename "$1" .aar)
    local done=$2/.unpacked-$(basename "$1" .aar)
    [ -f "$done" ] && return 0
    [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$1" -d "$dir"; }
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    touch "$done"
}
for aar in $t/aars/main/*.aar; do unpack "$aar" $t/classes; done
for aar in $t/aars/test/*.aar; do [ -f "$aar" ] && unpack "$aar" $t/test-classes; done

# aapt runs again only when something it reads has changed.
stamp=$t/aapt.stamp
if [ -f "$stamp" ] && [ -f $t/app.ap_ ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml $t/aars/main -newer "$stamp" 2>/dev/null | head -1)" ]; then
    exit 0
fi
res=() pkgs=()
for aar in $t/aars/main/*.aar; do
    dir=$t/aars/x/$(basename "$aar" .aar)
    [ -s "$dir/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs+=("$pkg")
    # androidx 1.0.0 resources clash with the support library's: their R classes reuse the same names.
    case "$(basename "$aar")" in androidx.*) continue;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
rm -rf $t/generated-sources/r && mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J $t/generated-sources/r -F $t/app.ap_
touch "$stamp"
