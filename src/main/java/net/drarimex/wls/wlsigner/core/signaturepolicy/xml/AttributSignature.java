package net.drarimex.wls.wlsigner.core.signaturepolicy.xml;

import java.util.ArrayList;
import java.util.List;

import net.drarimex.wls.wlsigner.core.signaturepolicy.xml.types.TypeAttributEnum;

/**
 * Élément <code>attributSignature</code> : un attribut de signature que la politique fait saisir
 * ou afficher.
 * 
 * <pre>
 * &lt;attributSignature name="signerRole" displayName="..." type="TEXT" readOnly="false" optional="false" valDefault="..."&gt;
 *   &lt;description&gt;...&lt;/description&gt; (facultatif)
 *   &lt;item value="..."/&gt; (0..n, valeurs d'un attribut LIST)
 * &lt;/attributSignature&gt;
 * </pre>
 */
public class AttributSignature {

	/**
	 * Nom XML de l'attribut (code de l'attribut signé).
	 */
	private String name;

	/**
	 * Nom d'affichage.
	 */
	private String displayName;

	/**
	 * Type de saisie.
	 */
	private TypeAttributEnum type;

	/**
	 * <code>true</code> si l'attribut est en lecture seule.
	 */
	private boolean readOnly;

	/**
	 * <code>true</code> si la saisie est facultative.
	 */
	private boolean optional;

	/**
	 * Valeur par défaut.
	 */
	private String valDefault;

	/**
	 * Description affichée à côté de la saisie.
	 */
	private String description;

	/**
	 * Valeurs proposées (type LIST), dans l'ordre du fichier.
	 */
	private final List<AttributSignatureItem> listItem = new ArrayList<AttributSignatureItem>();

	/**
	 * @return le nom XML de l'attribut
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @param name
	 *            le nom XML de l'attribut
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return le nom d'affichage
	 */
	public String getDisplayName() {
		return this.displayName;
	}

	/**
	 * @param displayName
	 *            le nom d'affichage
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return le type de saisie
	 */
	public TypeAttributEnum getType() {
		return this.type;
	}

	/**
	 * @param type
	 *            le type de saisie
	 */
	public void setType(TypeAttributEnum type) {
		this.type = type;
	}

	/**
	 * @return <code>true</code> si l'attribut est en lecture seule
	 */
	public boolean isReadOnly() {
		return this.readOnly;
	}

	/**
	 * @param readOnly
	 *            <code>true</code> si l'attribut est en lecture seule
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * @return <code>true</code> si la saisie est facultative
	 */
	public boolean isOptional() {
		return this.optional;
	}

	/**
	 * @param optional
	 *            <code>true</code> si la saisie est facultative
	 */
	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	/**
	 * @return la valeur par défaut
	 */
	public String getValDefault() {
		return this.valDefault;
	}

	/**
	 * @param valDefault
	 *            la valeur par défaut
	 */
	public void setValDefault(String valDefault) {
		this.valDefault = valDefault;
	}

	/**
	 * @return la description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * @param description
	 *            la description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return les valeurs proposées, dans l'ordre du fichier
	 */
	public List<AttributSignatureItem> getItem() {
		return this.listItem;
	}

	/**
	 * Ajoute un élément <code>item</code> (appelé par Castor).
	 * 
	 * @param item
	 *            la valeur lue
	 */
	public void addItem(AttributSignatureItem item) {
		this.listItem.add(item);
	}
}
