#!/bin/sh
# Stand-in for the app's ad and update server (the manifest's meta-data "server",
# http://127.0.0.1:8086/): serves this folder's version.xml, guanggao.xml, the placeholder ad
# image guanggao.png and the placeholder apk bwappdoor.apk, on this machine only.
cd "$(dirname "$0")" && exec python3 -m http.server 8086 --bind 127.0.0.1
