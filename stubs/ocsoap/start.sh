#!/bin/sh
# Starts the OCSoapRPCCalls stand-in in the background, logging to /var/log/welrozo-stubs/ocsoap.log.
# Usage: start.sh <project classes dir> <dependency classpath> [--port 9998] [--store DIR]
classes=$1 deps=$2
shift 2
mkdir -p /var/log/welrozo-stubs
nohup java -cp "$classes:$deps" "$(dirname "$0")/OCSoapRPCCallsStub.java" "$@" >>/var/log/welrozo-stubs/ocsoap.log 2>&1 &
echo $!
