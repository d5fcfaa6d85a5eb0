#!/bin/bash
# Makes the JDK trust the GreenMail stand-in's TLS certificate (stubs/mail/mail.sh), as the program's
# javax.mail SMTPS client uses the JVM's default trust store: waits until 127.0.0.1:3465 answers, then
# imports the served certificate into the JDK's cacerts as alias "welrozo-mail" (replaced only if different).
set -e
jdk=/usr/lib/jvm/java-17-openjdk-amd64
keytool=$jdk/bin/keytool
host=127.0.0.1 port=${1:-3465} alias=welrozo-mail
for _ in $(seq 150); do
	(exec 3<>"/dev/tcp/$host/$port") 2>/dev/null && break
	sleep 0.2
done
(exec 3<>"/dev/tcp/$host/$port") 2>/dev/null || { echo "nothing listens on $host:$port" >&2; exit 1; }

pem=$(mktemp)
trap 'rm -f "$pem"' EXIT
# Only the first (leaf) certificate of the chain; the server's is self-signed.
"$keytool" -printcert -sslserver "$host:$port" -rfc 2>/dev/null |
	sed -n '/-----BEGIN CERTIFICATE-----/,/-----END CERTIFICATE-----/{p;/-----END CERTIFICATE-----/q}' >"$pem"
[ -s "$pem" ] || { echo "could not read the certificate of $host:$port" >&2; exit 1; }

fingerprint() { sed -n 's/^[[:space:]]*SHA256: *//p' | head -n1; }
served=$("$keytool" -printcert -file "$pem" | fingerprint)
trusted=$("$keytool" -list -v -cacerts -storepass changeit -alias "$alias" 2>/dev/null | fingerprint || true)
[ -n "$served" ] && [ "$served" = "$trusted" ] && exit 0
if [ -n "$trusted" ]; then
	"$keytool" -delete -cacerts -storepass changeit -alias "$alias"
fi
out=$("$keytool" -importcert -cacerts -noprompt -storepass changeit -alias "$alias" -file "$pem" 2>&1) ||
	{ echo "$out" >&2; exit 1; }
echo "trusted the certificate of $host:$port ($served) as $alias in $jdk cacerts"
