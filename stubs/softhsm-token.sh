#!/usr/bin/env bash
# Tient lieu de la carte à puce du signataire : un jeton SoftHSM2 (module PKCS#11
# /usr/lib/softhsm/libsofthsm2.so) dans un dossier qui lui est propre (SOFTHSM2_CONF).
#
# Fabrique dans le dossier de sortie (défaut : target/softhsm) :
#   softhsm2.conf, tokens/        le jeton "WLSIGNER" (PIN SO 12345678, PIN utilisateur 123456)
#   user1.key/.pem, user2.key/.pem les clés RSA 2048 et certificats (CN=Alice Martin, CN=Bruno Durand)
#                                  émis par l'AC de test stubs/ca, posés sur le jeton (CKA_ID 01/02,
#                                  libellés user1/user2)
#   server.key/.pem, server.p12    la clé et le certificat HTTPS du serveur de documents (127.0.0.1),
#                                  magasin PKCS12 de mot de passe "changeit"
#   truststore.p12                 magasin de confiance (AC de test, mot de passe "changeit")
#
# Option --other-ca : fabrique en plus, dans <dossier>-autre-ac, un jeton dont le certificat vient
# d'une autre AC, que la politique de signature n'accepte pas (erreur "aucun certificat").
#
# Usage : stubs/softhsm-token.sh [--other-ca] [dossier]
# Relancer le script refait le jeton à l'identique (les clés et certificats déjà faits sont gardés).
set -e

ROOT="$(cd "$(dirname "$0")/.." && pwd)"
MODULE="${SOFTHSM_MODULE:-/usr/lib/softhsm/libsofthsm2.so}"
LABEL=WLSIGNER
SO_PIN=12345678
USER_PIN=123456
STOREPASS=changeit
CA_PEM="$ROOT/stubs/ca/ca.pem"
CA_KEY="$ROOT/stubs/ca/ca.key"

OTHER_CA=false
OUT=""
for arg in "$@"; do
	case "$arg" in
		--other-ca) OTHER_CA=true ;;
		-h|--help) sed -n '2,18p' "$0"; exit 0 ;;
		*) OUT="$arg" ;;
	esac
done
OUT="${OUT:-$ROOT/target/softhsm}"
mkdir -p "$OUT"
OUT="$(cd "$OUT" && pwd)"

# Émet un certificat : emettre <clé> <certificat> <sujet> <extensions> <cert AC> <clé AC>
emettre() {
	local key="$1" crt="$2" subj="$3" ext="$4" ca="$5" cakey="$6"
	[ -f "$key" ] || openssl genpkey -algorithm RSA -pkeyopt rsa_keygen_bits:2048 -out "$key" 2>/dev/null
	if [ ! -f "$crt" ]; then
		printf '%b' "$ext" > "$crt.ext"
		openssl req -new -key "$key" -subj "$subj" \
			| openssl x509 -req -CA "$ca" -CAkey "$cakey" -set_serial "0x$(openssl rand -hex 8)" \
				-days 1095 -sha256 -extfile "$crt.ext" -out "$crt" 2>/dev/null
		rm -f "$crt.ext"
	fi
}

EXT_USER='basicConstraints=critical,CA:FALSE\nkeyUsage=critical,digitalSignature,nonRepudiation\nextendedKeyUsage=clientAuth\nsubjectKeyIdentifier=hash\nauthorityKeyIdentifier=keyid\n'
EXT_SERVER='basicConstraints=critical,CA:FALSE\nkeyUsage=critical,digitalSignature,keyEncipherment\nextendedKeyUsage=serverAuth\nsubjectAltName=IP:127.0.0.1,DNS:localhost\nsubjectKeyIdentifier=hash\nauthorityKeyIdentifier=keyid\n'

# Refait le jeton vide dans <dossier>/tokens : jeton <dossier>
jeton() {
	local dir="$1"
	rm -rf "$dir/tokens"
	mkdir -p "$dir/tokens"
	cat > "$dir/softhsm2.conf" <<EOF
# Configuration SoftHSM2 du jeton de test (fabriquée par stubs/softhsm-token.sh)
directories.tokendir = $dir/tokens
objectstore.backend = file
log.level = ERROR
slots.removable = false
EOF
	SOFTHSM2_CONF="$dir/softhsm2.conf" softhsm2-util --init-token --free --label "$LABEL" \
		--so-pin "$SO_PIN" --pin "$USER_PIN" > /dev/null
}

# Pose une clé et son certificat sur le jeton : poser <dossier> <nom> <CKA_ID>
poser() {
	local dir="$1" name="$2" id="$3"
	local p11=(pkcs11-tool --module "$MODULE" --token-label "$LABEL" --login --pin "$USER_PIN")
	openssl pkcs8 -topk8 -nocrypt -in "$dir/$name.key" -outform DER -out "$dir/$name.key.der"
	openssl x509 -in "$dir/$name.pem" -outform DER -out "$dir/$name.der"
	SOFTHSM2_CONF="$dir/softhsm2.conf" "${p11[@]}" --write-object "$dir/$name.key.der" --type privkey \
		--id "$id" --label "$name" --usage-sign > /dev/null
	SOFTHSM2_CONF="$dir/softhsm2.conf" "${p11[@]}" --write-object "$dir/$name.der" --type cert \
		--id "$id" --label "$name" > /dev/null
	rm -f "$dir/$name.key.der" "$dir/$name.der"
}

# --- Jeton principal : deux signataires émis par l'AC de test
jeton "$OUT"
emettre "$OUT/user1.key" "$OUT/user1.pem" "/C=FR/O=WlSigner Test/CN=Alice Martin" "$EXT_USER" "$CA_PEM" "$CA_KEY"
emettre "$OUT/user2.key" "$OUT/user2.pem" "/C=FR/O=WlSigner Test/CN=Bruno Durand" "$EXT_USER" "$CA_PEM" "$CA_KEY"
poser "$OUT" user1 01
poser "$OUT" user2 02

# --- Côté serveur HTTPS : clé et certificat 127.0.0.1, magasin de clés et magasin de confiance
emettre "$OUT/server.key" "$OUT/server.pem" "/C=FR/O=WlSigner Test/CN=127.0.0.1" "$EXT_SERVER" "$CA_PEM" "$CA_KEY"
rm -f "$OUT/server.p12" "$OUT/truststore.p12"
openssl pkcs12 -export -name server -inkey "$OUT/server.key" -in "$OUT/server.pem" -certfile "$CA_PEM" \
	-passout "pass:$STOREPASS" -out "$OUT/server.p12"
# Certificat non chiffré et sans MAC : le magasin se lit aussi sans mot de passe (javax.net.ssl.trustStore)
keytool -J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE -J-Dkeystore.pkcs12.macAlgorithm=NONE \
	-importcert -noprompt -alias wlsigner-test-ca -file "$CA_PEM" -storetype PKCS12 \
	-keystore "$OUT/truststore.p12" -storepass "$STOREPASS" > /dev/null 2>&1
echo "Jeton $LABEL prêt dans $OUT (SOFTHSM2_CONF=$OUT/softhsm2.conf)"

# --- Option : jeton dont le certificat vient d'une autre AC (refusée par la politique)
if [ "$OTHER_CA" = true ]; then
	AUTRE="$OUT-autre-ac"
	mkdir -p "$AUTRE"
	if [ ! -f "$AUTRE/autre-ca.pem" ]; then
		openssl req -x509 -newkey rsa:2048 -nodes -keyout "$AUTRE/autre-ca.key" -out "$AUTRE/autre-ca.pem" \
			-subj "/C=FR/O=Autre Organisme/CN=Autre AC de test" -days 3650 -sha256 \
			-addext "basicConstraints=critical,CA:TRUE" -addext "keyUsage=critical,keyCertSign,cRLSign" 2>/dev/null
	fi
	jeton "$AUTRE"
	emettre "$AUTRE/user1.key" "$AUTRE/user1.pem" "/C=FR/O=Autre Organisme/CN=Claire Petit" "$EXT_USER" \
		"$AUTRE/autre-ca.pem" "$AUTRE/autre-ca.key"
	poser "$AUTRE" user1 01
	echo "Jeton $LABEL (autre AC) prêt dans $AUTRE (SOFTHSM2_CONF=$AUTRE/softhsm2.conf)"
fi
