package net.drarimex.wls.wlsigner.core.bean;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import net.drarimex.wls.wlsigner.core.constants.TypeAttributSignatureEnum;
import net.drarimex.wls.wlsigner.tools.WlSignerDate;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.WlSignerString;

/**
 * Bean AtributSignature repr&eacute;sente un attribut propre &agrave; la
 * signature.
 *
 */
public class AttributSignatureBean {

	/**
	 * Nom XML de l'attribut de signature, affich&eacute; dans l'IHM si valeur
	 * non renseign&eacute;e.
	 */
	private String name = null;
	/**
	 * Nom d'affichage de l'attribut de signature.
	 */
	private String displayName = null;
	/**
	 * <code>true</code> si l'Attribut de signature est en lecture seul.
	 */
	private boolean readOnly;
	/**
	 * <code>true</code> si l'attribut de signaturee est optionnel.
	 */
	private boolean optional;
	/**
	 * Valeur par defaut.
	 */
	private String valDefault = null;
	/**
	 * Type d'attribut type parmi un enumere.
	 */
	private TypeAttributSignatureEnum typeAttribut = null;
	/**
	 * Liste de valeur dans le cas ou l'attribut et une combo box.
	 */
	private List<AttributSignatureItemBean> listItem = null;

	/**
	 * Valeur libre de l'attribut.
	 */
	private String value = null;

	/**
	 * Description de l'objet.
	 */
	private String description;

	/**
	 * <b>Getter de name.</b>
	 * 
	 * @return Nom XML de l'attribut de signature, affich&eacute; dans l'IHM si
	 *         valeur non renseign&eacute;e.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * <b>Construit un name de type String.</b>
	 * 
	 * @param name
	 *            Nom XML de l'attribut de signature, affich&eacute; dans l'IHM
	 *            si valeur non renseign&eacute;e.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * <b>Getter de displayName.</b>
	 * 
	 * @return Nom d'affichage de l'attribut de signature.
	 */
	public String getDisplayName() {
		return this.displayName;
	}

	/**
	 * <b>Construit un displayName de type String.</b>
	 * 
	 * @param displayName
	 *            Nom d'affichage de l'attribut de signature.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * <b>Getter de readOnly.</b>
	 * 
	 * @return <code>true</code> si l'Attribut de signature est en lecture seul.
	 */
	public boolean isReadOnly() {
		return this.readOnly;
	}

	/**
	 * <b>Construit un readOnly de type boolean.</b>
	 * 
	 * @param readOnly
	 *            <code>true</code> si l'Attribut de signature est en lecture
	 *            seule, <code>false</code> sinon.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * <b>Getter de optional.</b>
	 * 
	 * @return <code>true</code> si l'attribut de signaturee est optionnel.
	 */
	public boolean isOptional() {
		return this.optional;
	}

	/**
	 * <b>Construit un optional de type boolean.</b>
	 * 
	 * @param optional
	 *            <code>true</code> si l'attribut de signaturee est optionnel.
	 */
	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	/**
	 * <b>Getter de valDefault.</b>
	 * 
	 * @return Valeur par defaut.
	 */
	public String getValDefault() {
		return this.valDefault;
	}

	/**
	 * <b>Construit un valDefault de type String.</b>
	 * 
	 * @param valDefault
	 *            Valeur par defaut.
	 */
	public void setValDefault(String valDefault) {
		this.valDefault = valDefault;
	}

	/**
	 * <b>Getter de listItem.</b>
	 * 
	 * @return Liste de valeur dans le cas ou l'attribut et une combo box.
	 */
	public List<AttributSignatureItemBean> getListItem() {
		return this.listItem;
	}

	/**
	 * <b>Construit un listItem de type AttributSignatureItemBean.</b>
	 * 
	 * @param listItem
	 *            Liste de valeur dans le cas ou l'attribut et une combo box.
	 */
	public void setListItem(List<AttributSignatureItemBean> listItem) {
		this.listItem = listItem;
	}

	/**
	 * <b>Getter de typeAttribut.</b>
	 * 
	 * @return Type d'attribut type parmi un enumere.
	 */
	public TypeAttributSignatureEnum getTypeAttribut() {
		return this.typeAttribut;
	}

	/**
	 * <b>Construit un typeAttribut de type TypeAttributSignatureEnum.</b>
	 * 
	 * @param typeAttribut
	 *            Type d'attribut type parmi un enumere.
	 */
	public void setTypeAttribut(TypeAttributSignatureEnum typeAttribut) {
		this.typeAttribut = typeAttribut;
	}

	/**
	 * <b>Getter de value.</b>
	 * 
	 * @return Valeur libre de l'attribut.
	 */
	public String getValue() {
		return this.value;
	}

	/**
	 * <b>Construit un value de type String.</b>
	 * 
	 * @param value
	 *            Valeur libre de l'attribut.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * <b>Getter de description.</b>
	 *
	 * @return the description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * <b>Setter de description.</b>
	 * <p>
	 * Description de l'objet.
	 * </p>
	 *
	 * @param description
	 *            <p>
	 *            the description to set
	 *            </p>
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Transforme une valeur de l'attribut en date.
	 * @return Date correspondant a la valeur de l'attribut.
	 * @throws ParseException exception de parsing.
	 */
	public Date toDate() throws ParseException {
		// Returns null when the type is not DATE, or when both value and valDefault are empty;
		// callers must handle null.
		Date date = null;
		// Comparing from the constant side keeps a null typeAttribut from throwing.
		if (TypeAttributSignatureEnum.DATE.equals(typeAttribut)) {

			String sDate = null;
			// value takes priority over valDefault; a value that WlSignerString.isEmpty treats as
			// empty falls back to the default.
			if (!WlSignerString.isEmpty(value)) {
				sDate = value;

			} else if (!WlSignerString.isEmpty(valDefault)) {
				sDate = valDefault;
			}

			if (sDate != null) {
				// Parsing runs before the format check, so any failure raised by parseDate
				// surfaces first. A string that parses but fails controlDateTimeWithSlash is still
				// rejected with WLS-COR-0077.
				date = WlSignerDate.parseDate(WlSignerDate.PatternFormatDateEnum.DATE_HEURE_MINUTE_SECONDE_IHM_PATTERN, sDate);
				// Controle de la date
				if (!WlSignerDate.controlDateTimeWithSlash(sDate)) {
					// Date non valide
					WlSignerLog.log("WLS-COR-0077 - La date n'est pas valide [date:" + sDate + "].", sDate);
					// The error offset is always 0 and does not point at the offending character.
					throw new ParseException("WLS-COR-0077 - La date n'est pas valide [date:" + sDate + "]", 0);
				}
			}

		}

		return date;

	}

	/**
	 * Affichage du bean.
	 * 
	 * @return Information sur le bean.
	 */
	@Override
	public String toString() {
		// Fields are written in alphabetical order, not declaration order. listItem is printed
		// through the list's own toString.
		final StringBuilder builder = new StringBuilder();
		builder.append("AttributSignatureBean [description=");
		builder.append(this.description);
		builder.append(", displayName=");
		builder.append(this.displayName);
		builder.append(", listItem=");
		builder.append(this.listItem);
		builder.append(", name=");
		builder.append(this.name);
		builder.append(", optional=");
		builder.append(this.optional);
		builder.append(", readOnly=");
		builder.append(this.readOnly);
		builder.append(", typeAttribut=");
		builder.append(this.typeAttribut);
		builder.append(", valDefault=");
		builder.append(this.valDefault);
		builder.append(", value=");
		builder.append(this.value);
		builder.append("]");
		return builder.toString();
	}

}
