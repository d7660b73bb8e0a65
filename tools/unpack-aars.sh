#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that it resolved (lists written by
# maven-dependency-plugin), puts their classes into target/classes (test-scope ones into
# target/test-classes), makes R with Debian's aapt and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=$top/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
packages=()
n=0
seen=" "

# unpack LIST DEST: each AAR in the list, once, into its own numbered folder
unpack() {
    local paths p d
    IFS=: read -ra paths < "$1" || true
    for p in "${paths[@]}"; do
        case "$seen" in *" $p "*) continue ;; esac
        seen="$seen$p "
        n=$((n + 1))
        d=$t/aar/$n
        mkdir -p "$d"
        (cd "$d" && jar xf "$p")
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && (cd "$2" && jar xf "$j" && rm -rf META-INF)
        done
        if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
            res+=(-S "$d/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        fi
    done
}
unpack "$t/aars-runtime.txt" "$t/classes"
unpack "$t/aars-test.txt" "$t/test-classes"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk ${extra:+--extra-packages "$extra"} \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.lanvivel.memory2
PROPS
