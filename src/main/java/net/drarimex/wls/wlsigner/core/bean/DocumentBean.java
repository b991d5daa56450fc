package net.drarimex.wls.wlsigner.core.bean;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.ImageIcon;
import javax.swing.event.EventListenerList;

import net.drarimex.wls.wlsigner.core.ExtractTextException;
import net.drarimex.wls.wlsigner.core.RetrieveMetadataException;
import net.drarimex.wls.wlsigner.core.constants.StatusDocumentEnum;
import net.drarimex.wls.wlsigner.core.constants.StatusSignatureEnum;
import net.drarimex.wls.wlsigner.core.listeners.DocumentBeanListener;
import net.drarimex.wls.wlsigner.core.listeners.DocumentEvent;
import net.drarimex.wls.wlsigner.core.nativelibrary.crypto.CryptoException;
import net.drarimex.wls.wlsigner.core.nativelibrary.crypto.Sha256;
import net.drarimex.wls.wlsigner.editor.TextEditorPane;
import net.drarimex.wls.wlsigner.tools.WlSignerLog;
import net.drarimex.wls.wlsigner.tools.file.TypeFileEnum;

import org.apache.jempbox.xmp.XMPMetadata;
import org.apache.jempbox.xmp.XMPSchema;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.apache.pdfbox.util.PDFTextStripper;

/**
 * Holds one document to sign: its remote and local URLs, file type, expected CRC and load and
 * signature status. PDF metadata and text are read lazily from the local copy and kept after the
 * first successful read.
 */
public class DocumentBean {
	
	private static final long serialVersionUID = 492649669651995607L;
	/**
	 * Load status changes go only to listenersLoad and signature status changes only to
	 * listenersSign, so a listener must be registered on the list whose events it wants.
	 */
	private final EventListenerList listenersLoad = new EventListenerList();
	private final EventListenerList listenersSign = new EventListenerList();
	
	private String id;
	private URL urlDocument;
	private URL urlDocumentLocal;
	private String nameDocument;
	private String fileName;
	private TypeFileEnum typeMIMEFile;
	
	private StatusSignatureEnum statusSignatureEnum;	
	private boolean isSelected;	
	private StatusDocumentEnum statusDocumentEnum;
	private String crc;
	private URL urlXadesSignatureLocal;
		
	// extraire du document
	private StringBuilder sbTexteBrut = null;
	private List<XMPSchema> listSchema = null;
	private PDDocument pdDocument; 
	
	/**
	 * @return the urlDocument
	 */
	public URL getUrlDocument() {
		return urlDocument;
	}

	/**
	 * @param urlDocument the urlDocument to set
	 */
	public void setUrlDocument(URL urlDocument) {
		this.urlDocument = urlDocument;
	}

	/**
	 * @return the urlDocumentLocal
	 */
	public URL getUrlDocumentLocal() {
		return urlDocumentLocal;
	}

	/**
	 * @param urlDocumentLocal the urlDocumentLocal to set
	 */
	public void setUrlDocumentLocal(URL urlDocumentLocal) {
		this.urlDocumentLocal = urlDocumentLocal;
	}

	/**
	 * @return the nameDocument
	 */
	public String getNameDocument() {
		return nameDocument;
	}

	/**
	 * @param nameDocument the nameDocument to set
	 */
	public void setNameDocument(String nameDocument) {
		this.nameDocument = nameDocument;
	}

	/**
	 * @return the statusSignatureEnum
	 */
	public StatusSignatureEnum getStatusSignatureEnum() {
		return statusSignatureEnum;
	}

	/**
	 * @param statusSignatureEnum the statusSignatureEnum to set
	 */
	public void setStatusSignatureEnum(StatusSignatureEnum statusSignatureEnum) {
		this.statusSignatureEnum = statusSignatureEnum;
		// Listeners are notified on every call, even when the status is unchanged, and they run on
		// the caller's thread before this setter returns.
		fireSignedDocumentBean(this.statusSignatureEnum);
	}
	
	/**
	 * @return the isSelected
	 */
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * @param value the isSelected to set
	 */
	public void setSelected(boolean value) {
		this.isSelected = value;
	}

	/**
	 * @return the statusDocument 
	 */
	public StatusDocumentEnum getStatusDocument() {
		return statusDocumentEnum;
	}

	/**
	 * @param statusDocumentEnum the statusDocument to set
	 */
	public void setStatusDocumentEnum(StatusDocumentEnum statusDocumentEnum) {
		this.statusDocumentEnum = statusDocumentEnum;
		// Listeners are notified on every call, even when the status is unchanged, and they run on
		// the caller's thread before this setter returns.
		fireLoadDocumentBean(this.statusDocumentEnum);
	}

	/**
	 * @return the crc
	 */
	public String getCrc() {
		return crc;
	}

	/**
	 * @param crc the crc to set
	 */
	public void setCrc(String crc) {
		this.crc = crc;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * @return the urlXadesSignatureLocal
	 */
	public URL getUrlXadesSignatureLocal() {
		return urlXadesSignatureLocal;
	}

	/**
	 * @param urlSignature the urlXadesSignatureLocal to set
	 */
	public void setUrlXadesSignatureLocal(URL urlSignature) {
		this.urlXadesSignatureLocal = urlSignature;
	}
	
	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}
	
	/**
	 * @param typeFile the typeMIMEFile to set
	 */
	public void setTypeMIMEFile(TypeFileEnum typeFile) {
		this.typeMIMEFile = typeFile;
	}

	/**
	 * @return the typeMIMEFile
	 */
	public TypeFileEnum getTypeMIMEFile() {
		return typeMIMEFile;
	}
	
	/**
	 * ajoute un EventListener.
	 * @param listener
	 */
	public void addDocumentBeanLoadListener(DocumentBeanListener listener) {
		listenersLoad.add(DocumentBeanListener.class, listener);
	}
	
	
	/**
	 * Supprime un EventListener.
	 * @param listener
	 */
	public void removeDocumentBeanLoadListener(DocumentBeanListener listener) {
		listenersLoad.remove(DocumentBeanListener.class, listener);
	}
	
	
	/**
	 * Supprime tous les eventListener associe au bean.
	 */
	public void removeAllDocumentBeanLoadListener() {
		// getListeners returns a new array, so removing entries while looping over it does not
		// disturb the iteration.
		for (DocumentBeanListener listener : this.getDocumentBeanLoadListeners()) {
			listenersLoad.remove(DocumentBeanListener.class, listener);
		}
	}
	
	/**
	 * Supprime tous les listeners de changement d'etat de signature.
	 */
	public void removeAllDocumentBeanChangeStatusListener() {
		for (DocumentBeanListener listener : this.getDocumentBeanSignListeners()) {
			listenersSign.remove(DocumentBeanListener.class, listener);
		}
	}
	
	/**
	 * @return tableau de l'ensemble des listeners  sur un changement d'etat de signature.
	 */
	public DocumentBeanListener[] getDocumentBeanSignListeners() {
		 return listenersSign.getListeners(DocumentBeanListener.class);
	}
	
	/**
	 * @return tableau de l'ensemble des listeners  sur un changement d'etat de chargement du document.
	 */
	public DocumentBeanListener[] getDocumentBeanLoadListeners() {
		 return listenersLoad.getListeners(DocumentBeanListener.class);
	}
	
	
	/**
	 * ajoute une implement a DocumentBeanSignListener.
	 * @param listener DocumentBeanListener
	 */
	public void addDocumentBeanSignListener(DocumentBeanListener listener) {
		listenersSign.add(DocumentBeanListener.class, listener);
	}
	
	
	/**
	 * enleve une implement a DocumentBeanSignListener.
	 * @param listener DocumentBeanListener
	 */
	public void removeDocumentBeanSignListener(DocumentBeanListener listener) {
		listenersSign.remove(DocumentBeanListener.class, listener);
	}
	
	
	/**
	 * Appélé à tout changement d'état de chargement du document.
	 */
	protected void fireLoadDocumentBean(StatusDocumentEnum statusDocumentEnum) {
		  DocumentEvent documentEvent = null;
		  for (DocumentBeanListener listener : this.getDocumentBeanLoadListeners()) {
		      // The event is built only when at least one listener exists, and the same instance
		      // is then passed to every listener.
		      if (documentEvent == null) {
		    	  documentEvent = new DocumentEvent(statusDocumentEnum, null, this);
		      }
		      listener.loadDocumentBean(documentEvent);
		  }
	}
	
	/**
	 * Appélé à tout changement d'état de signature du document.
	 */
	protected void fireSignedDocumentBean(StatusSignatureEnum statusSignatureEnum) {
		  DocumentEvent documentEvent = null;
		  for (DocumentBeanListener listener : this.getDocumentBeanSignListeners()) {
		      if (documentEvent == null) {
		    	  // Unlike load events, this event carries only the status, so sign listeners
		    	  // cannot get the bean from it.
		    	  documentEvent = new DocumentEvent(statusSignatureEnum);
		      }
		      listener.changeStatusSignatureDocument(documentEvent);
		  }
	}
	
	
//	---------------------------OPERATIONS SUR LE DOCUMENT
	public void setPDDocument(final PDDocument pdDocument) {
		this.pdDocument = pdDocument;
	}
	
	@SuppressWarnings("unchecked")
	public List<XMPSchema> getMetadata() throws RetrieveMetadataException {
		
		//le document n'est extrait 
		if (listSchema == null) {
			try {
				loadPDDocument();
				
				PDDocumentCatalog catalog = pdDocument.getDocumentCatalog();				
				// The empty list is stored before the catalog metadata is read; a failure clears
				// it, so a later call reads again. A PDF without XMP metadata gives an empty list.
				listSchema = new ArrayList<XMPSchema>();
				
				PDMetadata metadata = catalog.getMetadata();
				if (metadata != null) {
					XMPMetadata xmp = metadata.exportXMPMetadata();
					
					if (xmp != null) {
						listSchema = xmp.getSchemas();
					}
				}
				
			} catch (Exception e) {
				listSchema = null;
				WlSignerLog.log("WLS-COR-0087 - Impossible de récupérér les metadonnées du document {0}", e, urlDocumentLocal);
				throw new RetrieveMetadataException("Impossible de récupérér les metadonnées du document " + urlDocumentLocal, e);
			}
		}
		return listSchema;
	}
	
	/**
	 * @param xmpMetadata
	 * @throws IOException
	 */
	public void setMetadata(final XMPMetadata xmpMetadata) throws IOException {
		// Replaces the cached schemas, so getMetadata returns these and does not read the PDF.
		listSchema = xmpMetadata.getSchemas();
	}
	
	/**
	 * @return true si aucune métadonnée n'a pu être lue
	 */
	public boolean isMetadataEmpty() {
		// A metadata read failure counts as empty here.
		try {
			return getMetadata().isEmpty();
		} catch (RetrieveMetadataException e) {
			return true;
		}
	}
	
	/**
	 * @return le texte brut du document pdf
	 * @throws ExtractTextException
	 */
	public String pdfToText() throws ExtractTextException {
		
		// The text is cached after the first call. It is only re-extracted while sbTexteBrut is
		// null.
		if (sbTexteBrut == null) {
			try {
				
				loadPDDocument();				
				PDFTextStripper stripper = new PDFTextStripper();
				// The builder is set before extraction; a failed getText clears it, so a later
				// call extracts again.
				sbTexteBrut = new StringBuilder();
				sbTexteBrut.append(stripper.getText(pdDocument));
				
			} catch (IOException e) {
				sbTexteBrut = null;
				WlSignerLog.log("WLS-COR-0089 - Impossible d'extraire le texte brut du document {0}.", e, urlDocumentLocal);
				throw new ExtractTextException("Impossible d'extraire le texte brut du document " + urlDocumentLocal, e);
			}
		}
		return this.sbTexteBrut.toString();		
	}
	
	
	/**
	 * @throws IOException
	 */
	private void loadPDDocument() throws IOException {
		// Loads once from urlDocumentLocal, or reuses a document given through setPDDocument. Load
		// errors propagate as IOException.
		if (pdDocument == null) {
			pdDocument = PDDocument.load(urlDocumentLocal);
		}
	}
	
	/**
	 * Does nothing when no document is loaded. A close failure is only logged. Cached text and
	 * metadata stay available after closing; the document is loaded again if they are not cached.
	 */
	public void closePDDocument() {
		
		try {
			if (pdDocument != null) {
				pdDocument.close();
				pdDocument = null;
			}
			
		} catch (IOException e) {
			WlSignerLog.log("WLS-COR-0067 - Chargement du document pdf impossible [document:{0}].", e, urlDocumentLocal);
		}
	}
	
	/**
	 * @return l'éditeur chargé pour un document texte ou xml, null sinon
	 * @throws IOException
	 */
	public TextEditorPane getTextEditorPane() throws IOException {
		TextEditorPane textEditorPane = new TextEditorPane();
		// A null typeMIMEFile throws NullPointerException here. For types other than XML and TXT
		// the new editor is dropped and null is returned.
		switch(typeMIMEFile) {
			case XML : textEditorPane.loadDocumentTextXml(urlDocumentLocal); 
					   break;
					   
			case TXT : textEditorPane.loadDocumentTextPlain(urlDocumentLocal); 
					   break;
					   
			default : textEditorPane = null;
					  break;
		}
		return textEditorPane;
	}
	
	/**
	 * @return false si le contrôle d'intégrité du fichier échoue
	 */
	public boolean isIntegrity(){

		boolean integrity = true;
		long currentTime =  System.currentTimeMillis();
		try {
			
			// Any CryptoException, whether a mismatch or a computation failure, makes the result
			// false. getFile gives the URL path and query without decoding percent escapes.
			Sha256.checkIntegrityFile(urlDocumentLocal.getFile(), crc);
			
		} catch(CryptoException e) {
			
			WlSignerLog.log("WLS-COR-0148 - Problème pour calculer du CRC [nameFile : {0}, code : {1}].",e ,this.fileName, e.getCode());
			integrity = false;
		}

		// The duration is logged whether or not the check passed.
		WlSignerLog.log(WlSignerLog.WlSignerLogSeverityEnum.DEBUG, "Temp de calcul de l'intégrité du document "+ fileName + " : " + (System.currentTimeMillis() - currentTime) + " ms");
		return integrity;
	}
	
	/**
	 * @return l'image pour un document bmp, null sinon
	 * @throws IOException
	 */
	public ImageIcon getImage() throws IOException {
		
		ImageIcon imageIcon = null;
		
		// Only BMP files give an image. Every other type returns null without touching the file.
		if (TypeFileEnum.BMP.equals(typeMIMEFile)) { // Si document .bmp
			
			File file = new File(urlDocumentLocal.getFile());

			ImageInputStream iis = ImageIO.createImageInputStream(file);
			Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);

			// Only the first reader found is checked. If it does not report the bmp format, null
			// is returned.
			if (readers.hasNext() && readers.next().getFormatName().equalsIgnoreCase("bmp")) {
				// ImageIO.read ferme le flux
				BufferedImage bufferedImage = ImageIO.read(iis);
				imageIcon = new ImageIcon(bufferedImage);
				bufferedImage.flush();
			} else {
				iis.close();
			}

		}
		return imageIcon;
	}
	

	/**
	 * Includes the full extracted text and metadata once they are loaded, so the output can be
	 * long.
	 */
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("DocumentBean \n[\n\tcrc=");
		builder.append(crc);
		builder.append(", \n\tfileName=");
		builder.append(fileName);
		builder.append(", \n\tid=");
		builder.append(id);
		builder.append(", \n\tisSelected=");
		builder.append(isSelected);
		builder.append(", \n\tlistSchema=");
		builder.append(listSchema);
		builder.append(", \n\tlistenersLoad=");
		builder.append(listenersLoad);
		builder.append(", \n\tlistenersSign=");
		builder.append(listenersSign);
		builder.append(", \n\tnameDocument=");
		builder.append(nameDocument);
		builder.append(", \n\tpdDocument=");
		builder.append(pdDocument);
		builder.append(", \n\tsbTexteBrut=");
		builder.append(sbTexteBrut);
		builder.append(", \n\tstatusDocumentEnum=");
		builder.append(statusDocumentEnum);
		builder.append(", \n\tstatusSignatureEnum=");
		builder.append(statusSignatureEnum);
		builder.append(", \n\ttypeMIMEFile=");
		builder.append(typeMIMEFile);
		builder.append(", \n\turlDocument=");
		builder.append(urlDocument);
		builder.append(", \n\turlDocumentLocal=");
		builder.append(urlDocumentLocal);
		builder.append(", \n\turlXadesSignatureLocal=");
		builder.append(urlXadesSignatureLocal);
		builder.append("\n]");
		return builder.toString();
	}

}
