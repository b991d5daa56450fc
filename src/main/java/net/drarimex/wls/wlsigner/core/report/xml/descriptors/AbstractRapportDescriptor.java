package net.drarimex.wls.wlsigner.core.report.xml.descriptors;

import java.util.function.BiConsumer;
import java.util.function.Function;

import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Base des descripteurs Castor du rapport. Castor trouve chaque descripteur par convention de nom
 * (<code>descriptors.&lt;Classe&gt;Descriptor</code>). Les valeurs simples sont des attributs XML
 * écrits et relus sous forme de chaîne.
 * 
 * @param <T>
 *            la classe décrite
 */
abstract class AbstractRapportDescriptor<T> extends XMLClassDescriptorImpl {

	/**
	 * @param javaClass
	 *            la classe décrite
	 * @param xmlName
	 *            le nom de l'élément XML
	 */
	protected AbstractRapportDescriptor(Class<T> javaClass, String xmlName) {
		setJavaClass(javaClass);
		setXMLName(xmlName);
		setElementDefinition(true);
	}

	/**
	 * Ajoute un attribut XML. Un attribut dont la valeur est <code>null</code> n'est pas écrit.
	 * 
	 * @param xmlName
	 *            le nom de l'attribut
	 * @param getter
	 *            lecture de la valeur sous forme de chaîne
	 * @param setter
	 *            affectation de la valeur lue
	 */
	protected void addAttribute(String xmlName, Function<T, String> getter, BiConsumer<T, String> setter) {
		XMLFieldDescriptorImpl descriptor = new XMLFieldDescriptorImpl(String.class, "_" + xmlName, xmlName,
				NodeType.Attribute);
		descriptor.setImmutable(true);
		descriptor.setHandler(new XMLFieldHandler<String>() {
			@Override
			@SuppressWarnings("unchecked")
			public String getValue(Object object) {
				return getter.apply((T) object);
			}

			@Override
			@SuppressWarnings("unchecked")
			public void setValue(Object object, String value) {
				setter.accept((T) object, value);
			}
		});
		addFieldDescriptor(descriptor);
	}
}
