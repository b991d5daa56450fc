#!/usr/bin/env bash
# Tient lieu de l'application serveur qui prépare le fichier de paramètres de signature : écrit dans
# stubs/data les fichiers de paramètres (texte java.util.Properties en UTF-8, format du contrat) qui
# désignent les documents de stubs/data servis par stubs/DocumentServer.java, chacun avec son
# empreinte SHA-256, puis affiche le crc de chaque fichier (SHA-256 hexadécimal en minuscules),
# à passer en -crcparam.
#
# Usage : stubs/make-param.sh [URL de base]   (défaut : http://127.0.0.1:8480)
#   http://...  -> param.properties et param-erreurs.properties
#   https://... -> param-https.properties et param-erreurs-https.properties
set -e

ROOT="$(cd "$(dirname "$0")/.." && pwd)"
DATA="$ROOT/stubs/data"
BASE="${1:-http://127.0.0.1:8480}"
BASE="${BASE%/}"
SUFFIX=""
case "$BASE" in https:*) SUFFIX="-https" ;; esac

sha() { sha256sum "$1" | cut -d' ' -f1; }

# Ligne d'un document : document <num> <id> <fichier> <nom> <type> <crc> <sélectionné>
document() {
	echo "document.$1 = $2;$BASE/docs/$3;$4;$3;$5;$6;$7"
}

entete() {
	cat <<EOF
# Paramètres de signature de test (fabriqués par stubs/make-param.sh pour $BASE)
# URLs de dépôt
urlDepotSignature = $BASE/upload/signature
urlDepotLog = $BASE/upload/log
# Affichage de la fenêtre de résultat
viewResult = true
# En-têtes HTTP ajoutés à chaque requête
header.map = 01
header.01.key = X-Wls-Session
header.01.value = 42
# Valeurs par défaut des attributs (nom;valeur)
attribut.list = 01
attribut.01 = signerRole;Directeur
# Documents (id;url;nom;fichier;type;crc;sélectionné)
EOF
}

documents() {
	document 01 DOC1 contrat.pdf "Contrat de prestation" PDF "$(sha "$DATA/contrat.pdf")" true
	document 02 DOC2 annexe.xml "Annexe technique" XML "$(sha "$DATA/annexe.xml")" false
	document 03 DOC3 note.txt "Note d'information" TXT "$(sha "$DATA/note.txt")" false
	document 04 DOC4 plan.bmp "Plan d'accès" BMP "$(sha "$DATA/plan.bmp")" false
}

GOOD="$DATA/param$SUFFIX.properties"
BAD="$DATA/param-erreurs$SUFFIX.properties"
{
	entete
	echo "document.list = 01,02,03,04"
	documents
} > "$GOOD"
{
	entete
	echo "document.list = 01,02,03,04,05,06"
	documents
	# Document absent du serveur (404)
	document 05 DOC5 absent.pdf "Document absent" PDF "$(printf 'absent' | sha256sum | cut -d' ' -f1)" true
	# Empreinte volontairement fausse (celle d'un autre contenu)
	document 06 DOC6 document-altere.txt "Document altéré" TXT "$(printf 'contenu attendu' | sha256sum | cut -d' ' -f1)" true
} > "$BAD"

for f in "$GOOD" "$BAD"; do
	echo "$(basename "$f") : -urlparam $BASE/param/$(basename "$f") -crcparam $(sha "$f")"
done
