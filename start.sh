#!/bin/bash
# Builds the war and starts the program here on http://127.0.0.1:8080, with the stand-ins from
# stubs/ that it talks to. Run setup.sh once before.
set -e
cd "$(dirname "$0")"
bash stubs/start.sh
mvn -B -q -DskipTests package
exec java -jar target/welrozo-1.0.war
