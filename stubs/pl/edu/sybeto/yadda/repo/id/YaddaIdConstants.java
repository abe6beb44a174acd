/* Stand-in for the platform's id constants: the journal hierarchy level ids the metadata mapper reads. */
package pl.edu.sybeto.yadda.repo.id;

public interface YaddaIdConstants {

	String ID_LEVEL_JOURNAL_PUBLISHER = "bwmeta1.level.hierarchy_Journal_Publisher";

	String ID_LEVEL_JOURNAL_JOURNAL = "bwmeta1.level.hierarchy_Journal_Journal";

	String ID_LEVEL_JOURNAL_YEAR = "bwmeta1.level.hierarchy_Journal_Year";

	String ID_LEVEL_JOURNAL_VOLUME = "bwmeta1.level.hierarchy_Journal_Volume";

	String ID_LEVEL_JOURNAL_NUMBER = "bwmeta1.level.hierarchy_Journal_Number";

	String ID_LEVEL_JOURNAL_ARTICLE = "bwmeta1.level.hierarchy_Journal_Article";
}
