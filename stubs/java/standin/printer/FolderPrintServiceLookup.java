/*
 * Stand-in for a label printer (a device): a print service lookup, registered as a service
 * provider, whose default service is a printer that accepts JPEG streams and writes each job's
 * image into the folder named by the system property "label.printer.dir", as
 * job<N>-copies<C>.jpg. Without that setting it offers no printer. The JDK's own lookup is asked
 * first, so a real default printer still answers before this one.
 */
package standin.printer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.MultiDocPrintService;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

public class FolderPrintServiceLookup extends PrintServiceLookup {

	@Override
	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
		PrintService service = getDefaultPrintService();
		// The attributes argument is ignored here, and only the flavor narrows the result, while
		// PrintServiceLookup is meant to return just the services that support the requested
		// attributes.
		return service == null || (flavor != null && !service.isDocFlavorSupported(flavor)) ? new PrintService[0] : new PrintService[] { service };
	}

	@Override
	public PrintService[] getPrintServices() {
		return getPrintServices(null, null);
	}

	@Override
	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
		return new MultiDocPrintService[0];
	}

	@Override
	public PrintService getDefaultPrintService() {
		String dir = System.getProperty("label.printer.dir");
		return dir == null ? null : new FolderPrintService(new File(dir));
	}

	/** The printer: one JPEG file a job. */
	static class FolderPrintService implements PrintService {

		private final File folder;

		FolderPrintService(File folder) {
			this.folder = folder;
		}

		@Override
		public String getName() {
			return "Label printer (folder " + folder + ")";
		}

		@Override
		public DocPrintJob createPrintJob() {
			return new DocPrintJob() {
				@Override
				public PrintService getPrintService() {
					return FolderPrintService.this;
				}

				@Override
				public PrintJobAttributeSet getAttributes() {
					return new HashPrintJobAttributeSet();
				}

				@Override
				public void addPrintJobListener(PrintJobListener listener) {
				}

				@Override
				public void removePrintJobListener(PrintJobListener listener) {
				}

				@Override
				public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
				}

				@Override
				public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
				}

				@Override
				public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
					if (!isDocFlavorSupported(doc.getDocFlavor())) {
						throw new PrintException("unsupported flavor " + doc.getDocFlavor());
					}
					Copies copies = attributes == null ? null : (Copies) attributes.get(Copies.class);
					try (InputStream in = doc.getStreamForBytes()) {
						synchronized (FolderPrintService.class) {
							folder.mkdirs();
							int job = folder.list().length + 1;
							Files.copy(in, new File(folder, "job" + job + "-copies" + (copies == null ? 1 : copies.getValue()) + ".jpg").toPath());
						}
					} catch (IOException e) {
						throw new PrintException(e);
					}
				}
			};
		}

		@Override
		public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
		}

		@Override
		public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
		}

		@Override
		public PrintServiceAttributeSet getAttributes() {
			return new HashPrintServiceAttributeSet();
		}

		@Override
		public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
			return null;
		}

		@Override
		public DocFlavor[] getSupportedDocFlavors() {
			return new DocFlavor[] { DocFlavor.INPUT_STREAM.JPEG };
		}

		@Override
		public boolean isDocFlavorSupported(DocFlavor flavor) {
			return DocFlavor.INPUT_STREAM.JPEG.equals(flavor);
		}

		@Override
		public Class<?>[] getSupportedAttributeCategories() {
			return new Class<?>[] { Copies.class };
		}

		@Override
		public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
			return Copies.class.equals(category);
		}

		@Override
		public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
			return Copies.class.equals(category) ? new Copies(1) : null;
		}

		@Override
		public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
			// Null here even for Copies, which this service reports as a supported category; the
			// PrintService contract keeps null for categories a service does not support.
			return null;
		}

		@Override
		public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes) {
			return attrval instanceof Copies;
		}

		@Override
		public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
			// Always an empty set here, whatever attributes are passed; the PrintService contract
			// returns null when every attribute is supported and otherwise the set of unsupported
			// ones.
			return new HashAttributeSet();
		}

		@Override
		public ServiceUIFactory getServiceUIFactory() {
			return null;
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof FolderPrintService && folder.equals(((FolderPrintService) obj).folder);
		}

		@Override
		public int hashCode() {
			return folder.hashCode();
		}
	}
}
