#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes (so onto every
# class path; GPUImage's own GPUImage class is left out for the stand-in in stubs/), their res into one
# run of Debian's aapt, which makes the R classes and target/resources.ap_.
set -eu
res=() pkgs=()
mkdir -p target/classes target/generated-sources/r
for aar in target/aar/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes -x "jp/co/cyberagent/android/gpuimage/GPUImage.class"
    done
    if [ -d "$d/res" ]; then
        # aapt 1 reads <id name="x"/> in values only as an item.
        grep -rlE '<id name=' "$d/res" | xargs -r sed -i -E 's#<id name="([^"]*)"#<item type="id" name="\1"#g'
        res+=(-S "$d/res")
    fi
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
