#!/usr/bin/env bash
# Builds the MIDlet, starts the stand-in photo-sharing server on 127.0.0.1:8080 (its data in
# photoshare-data/), then the MIDlet in MicroEmulator's window with the 240x320 touch device.
# CAMERA_IMAGE names the image file that the stand-in camera takes its picture from.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests package
CP="target/classes:$(cat target/classpath.txt)"
java -cp "$CP" PhotoShareServer 8080 photoshare-data &
SERVER=$!
trap 'kill $SERVER' EXIT
java -Dcamera.image="${CAMERA_IMAGE:-}" -cp "$CP" org.microemu.app.Main \
  --device org/microemu/device/large/device.xml --propertiesjad local.jad \
  --impl org.microemu.cldc.file.FileSystem --appclassloader system --quit MainMidlet
