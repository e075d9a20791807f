#!/usr/bin/env bash
# Runs the chat SDK's example host (com.dortevo.example.ChatSdkExampleActivity) under Robolectric:
# the test class ChatSdkExampleActivityTest starts the two stand-ins it talks to, the chat server
# (com.dortevo.server.ChatSdkServer) and the IM server (com.brirador.server.ImServer), on
# 127.0.0.1, lets the host init the SDK and open customer service, and prints what that screen shows.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/setup.sh
export JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -1)
export PATH="$JAVA_HOME/bin:$PATH"
export MAVEN_OPTS=--sun-misc-unsafe-memory-access=allow
mvn -B -ntp -q test -Dtest=ChatSdkExampleActivityTest -Dsurefire.failIfNoSpecifiedTests=false
