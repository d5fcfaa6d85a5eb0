#!/bin/sh
# Runs the real GreenMail mail server (com.icegreen:greenmail-standalone from Maven Central) for the program here, so its "send mail" feature has an SMTPS server to talk to and tests can read what it delivered.
# Listens on 127.0.0.1 only: SMTPS 3465 (implicit TLS), POP3 3110 and IMAP 3143 (both plain).
# Auth is disabled: any user/password is accepted, and a mailbox is created for each recipient on delivery
# (read it by logging in to POP3/IMAP with the recipient's full address as user and any password).
# TLS uses a keystore generated once here (CN/SAN 127.0.0.1, 100 years), not the one inside the jar,
# which is the same on every start but expired on 2026-03-07; stubs/mail/trust.sh puts its cert in the JDK's cacerts.
# Runs in the foreground (exec, so the pid is the java process); stubs/start.sh puts it in the background.
# "mail.sh --prepare" only fetches the jar and makes the keystore, then exits (a first fetch can take longer
# than start.sh waits for the port).
set -e
version=${GREENMAIL_VERSION:-1.6.15}
home=${WELROZO_MAIL_HOME:-/var/lib/welrozo-stubs/mail}
java=/usr/lib/jvm/java-17-openjdk-amd64/bin/java
keytool=/usr/lib/jvm/java-17-openjdk-amd64/bin/keytool
jar="$home/greenmail-standalone-$version.jar"
keystore="$home/greenmail.p12"
mkdir -p "$home"

if [ ! -s "$jar" ]; then
	# Run Maven from $home, never from the work tree (it has a pom of its own).
	(cd "$home" && mvn -q -B dependency:copy \
		-Dartifact="com.icegreen:greenmail-standalone:$version" -DoutputDirectory="$home")
	[ -s "$jar" ] || { echo "could not fetch greenmail-standalone $version into $home" >&2; exit 1; }
fi

if [ ! -s "$keystore" ]; then
	tmp="$home/greenmail.p12.tmp.$$"
	rm -f "$tmp"
	"$keytool" -genkeypair -noprompt -alias greenmail -keyalg RSA -keysize 2048 -validity 36500 \
		-dname "CN=127.0.0.1, OU=welrozo stubs, O=welrozo" -ext "SAN=ip:127.0.0.1,dns:localhost" \
		-storetype PKCS12 -keystore "$tmp" -storepass changeit -keypass changeit
	mv "$tmp" "$keystore"
fi

[ "$1" = --prepare ] && exit 0

# No greenmail.hostname / greenmail.setup.all on purpose: either would also start GreenMail's HTTP API (default 8080).
exec "$java" -Xms32m -Xmx256m -Djava.awt.headless=true \
	-Dgreenmail.smtps.hostname=127.0.0.1 -Dgreenmail.smtps.port=3465 \
	-Dgreenmail.pop3.hostname=127.0.0.1 -Dgreenmail.pop3.port=3110 \
	-Dgreenmail.imap.hostname=127.0.0.1 -Dgreenmail.imap.port=3143 \
	-Dgreenmail.auth.disabled \
	-Dgreenmail.tls.keystore.file="$keystore" \
	-Dgreenmail.tls.keystore.password=changeit \
	-Dgreenmail.tls.key.password=changeit \
	-jar "$jar"
