package pl.edu.sybeto.yadda.tools.relations.persons;

/**
 * One pair of contributor slots to compare: two article identifiers and, for each article, the
 * contributor's position string in it. All four values are placed verbatim into SPARQL query text.
 */
public class ArticlesPersonInformation {
	
	String article1;
	String article2;
	String posIn1;
	String posIn2;
	
	public ArticlesPersonInformation() {
		
	}
	
	/**
	 * The argument order is article1, article2, posIn1, posIn2. This matches CSV columns 0 to 3 as
	 * read by the testers.
	 */
	public ArticlesPersonInformation(String article1, String article2, String posIn1, String posIn2) {
		this.article1 = article1;
		this.article2 = article2;
		this.posIn1 = posIn1;
		this.posIn2 = posIn2;
	}
	
	/**
	 * @return the article1
	 */
	public String getArticle1() {
		return article1;
	}
	/**
	 * @param article1 the article1 to set
	 */
	public void setArticle1(String article1) {
		this.article1 = article1;
	}
	/**
	 * @return the article2
	 */
	public String getArticle2() {
		return article2;
	}
	/**
	 * @param article2 the article2 to set
	 */
	public void setArticle2(String article2) {
		this.article2 = article2;
	}
	/**
	 * @return the posIn1
	 */
	public String getPosIn1() {
		return posIn1;
	}
	/**
	 * @param posIn1 the posIn1 to set
	 */
	public void setPosIn1(String posIn1) {
		this.posIn1 = posIn1;
	}
	/**
	 * @return the posIn2
	 */
	public String getPosIn2() {
		return posIn2;
	}
	/**
	 * @param posIn2 the posIn2 to set
	 */
	public void setPosIn2(String posIn2) {
		this.posIn2 = posIn2;
	}
}
