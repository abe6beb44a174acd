package pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods;

import java.io.File;
import java.io.FileOutputStream;

import org.openrdf.repository.RepositoryConnection;
import org.openrdf.rio.RDFFormat;
import org.openrdf.rio.RDFWriter;
import org.openrdf.rio.Rio;

/**
 * Exports repo to .n3 file.
 *
 */
public class ExportRepo extends GeneralChangeAdder{
private static ExportRepo instance=null;
	
	private ExportRepo(){};
	
	public static synchronized ExportRepo getExportRepo(){
		if(instance==null){
			instance= new ExportRepo();
		}
		return instance;
	}
	

	/**
	 * Writes the whole repository in N3 format to the file whose path is given as the first parameter.
	 */
	@Override
	protected void performThisAddition(RepositoryConnection con, Object[] others) throws Exception {
		String filePath=(String) others[0];

		File f = new File(filePath);
		if(f.exists()){
			f.delete();
		}
		f.createNewFile();
		try (FileOutputStream fos = new FileOutputStream(f)) {
			RDFWriter w = Rio.createWriter(RDFFormat.N3, fos);
			con.export(w);
		}
		
	}

}
