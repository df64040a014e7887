#!/usr/bin/env bash
# Build step run by pom.xml: unpacks the AARs that maven-dependency-plugin copied to target/aar
# (the app's) and target/aar-test (the tests'), puts their classes in target/classes or
# target/test-classes, runs aapt over the app's and the AARs' resources (R sources and the
# resources apk) and writes the test config that Robolectric reads.
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=()
packages=()
unpack() { # AAR file, folder for its classes
  local dir=${1%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*'; fi
  done
}
for file in "$target"/aar-test/*.aar; do
  if [ -f "$file" ]; then unpack "$file" "$target/test-classes"; fi
done
for file in "$target"/aar/*.aar; do
  unpack "$file" "$target/classes"
  dir=${file%.aar}
  if [ -d "$dir/res" ]; then
    # aapt 10 knows no aapt2 shorthand <id name="x"/>.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.tormedex.BabySootherSEALFree
PROPS
