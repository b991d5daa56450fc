#!/usr/bin/env bash
# Tient lieu de la librairie de signature embarquée de l'éditeur (ressource /p11siglib_wlso_1.9.7.dll,
# jamais livrée dans le dépôt) : copie le module PKCS#11 de SoftHSM2 sous ce nom dans target/p11siglib,
# dossier que le pom met sur le classpath des tests et dans le Class-Path du jar.
#
# Usage : stubs/p11siglib.sh [dossier]   (défaut : target/p11siglib)
set -e

ROOT="$(cd "$(dirname "$0")/.." && pwd)"
MODULE="${SOFTHSM_MODULE:-/usr/lib/softhsm/libsofthsm2.so}"
DEST="${1:-$ROOT/target/p11siglib}"

mkdir -p "$DEST"
cp -f "$MODULE" "$DEST/p11siglib_wlso_1.9.7.dll"
echo "Librairie de signature : $DEST/p11siglib_wlso_1.9.7.dll (copie de $MODULE)"
