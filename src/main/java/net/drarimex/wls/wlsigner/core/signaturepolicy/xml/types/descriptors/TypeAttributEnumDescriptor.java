/*
 * Castor XML class descriptor that links the XML name TypeAttributEnum to the TypeAttributEnum
 * Java class, so Castor knows which class to build or write for it.
 */
package net.drarimex.wls.wlsigner.core.signaturepolicy.xml.types.descriptors;

import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

public class TypeAttributEnumDescriptor extends XMLClassDescriptorImpl {
    
	/**
	 * These fields are never reassigned after construction, so the namespace getters and
	 * getIdentity return null.
	 */
	private java.lang.String _nsPrefix;
        private java.lang.String _nsURI;
        private java.lang.String _xmlName= "TypeAttributEnum";
        private boolean _elementDefinition=false;
        private XMLFieldDescriptor _identity;
        
    public TypeAttributEnumDescriptor() {
	}
	
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}
	public Class getJavaClass() { 
		return net.drarimex.wls.wlsigner.core.signaturepolicy.xml.types.TypeAttributEnum.class;
	}
	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}
	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}
	/**
	 * The descriptor acts as its own validator. Returning this type-checks only because its
	 * superclass is a TypeValidator.
	 */
	public TypeValidator getValidator() {
		return this;
	}
	public String getXMLName() {
		return _xmlName;
	}
        public boolean isElementDefinition() {
		return _elementDefinition;
	}
}
