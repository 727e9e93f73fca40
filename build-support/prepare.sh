#!/bin/bash
# Unpacks the Android libraries (AAR, apklib) that Maven fetched, puts their classes on the class path,
# makes R and the resource package with aapt, and makes the stand-in server's key store.
set -e
BASE="$1"; TARGET="$2"; FRAMEWORK="$3"
LIBS="$TARGET/libraries"; AAR="$TARGET/aar"; GEN="$TARGET/generated-sources"
mkdir -p "$AAR" "$TARGET/classes" "$TARGET/test-classes" "$GEN/r" "$GEN/viewpagerindicator"
RES_ARGS=(); PACKAGES=()
for lib in "$LIBS"/*.aar "$LIBS"/*.apklib; do
  name=$(basename "${lib%.*}"); dir="$AAR/$name"
  if [ ! -d "$dir" ] || [ "$lib" -nt "$dir" ]; then rm -rf "$dir"; unzip -q -o "$lib" -d "$dir"; fi
  case "$name" in
    monitor|espresso-idling-resource) out="$TARGET/test-classes" ;;
    *) out="$TARGET/classes" ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PACKAGES+=("$pkg")
done
# ViewPagerIndicator comes as sources; the app uses PageIndicator and TitlePageIndicator only.
rm -rf "$GEN/viewpagerindicator"/*
cp -r "$AAR/library/src/." "$GEN/viewpagerindicator/"
for f in IcsLinearLayout IconPageIndicator IconPagerAdapter TabPageIndicator; do
  rm -f "$GEN/viewpagerindicator/com/viewpagerindicator/$f.java"
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
rm -rf "$GEN/r"/*
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -A "$BASE/src/main/assets" -I "$FRAMEWORK" -J "$GEN/r" --extra-packages "$EXTRA" -F "$TARGET/resources.ap_"
# The first commit holds its own Manifest.java.
rm -f "$GEN/r/com/fenvivex/tile/livescore/Manifest.java"
# Key store and trust store of the stand-in server's https side.
if [ ! -f "$TARGET/standin.p12" ]; then
  SAN=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "dns:%s,", $i}' "$BASE/stubs/hosts" 2>/dev/null || true)
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore "$TARGET/standin.p12" -storepass changeit -keypass changeit \
    -dname "CN=scores.example" -ext "SAN=${SAN}dns:localhost" >/dev/null 2>&1
fi
