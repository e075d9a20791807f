#!/usr/bin/env bash
# Installs the machine packages the build needs: Debian's aapt and its framework-res.apk, and unzip.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  apt-get update -qq
  apt-get install -y -qq aapt android-framework-res unzip
fi
