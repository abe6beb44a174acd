package pl.edu.sybeto.yadda.graphquerying.auxil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeSet;

public class HMSorter {
	
	/**
	 * Takes a HashMap and returns a LinkedHashMap ordered by its values.
	 * @param map		HashMap we want to sort
	 * @param isIncrementing	us sorted ascending?
	 * @return LinkedHashMap ordered by values
	 */
	
	public static LinkedHashMap sortOverValues(HashMap map, boolean isIncrementing){

		LinkedHashMap retMap = new LinkedHashMap();
	    List yourMapKeys = new ArrayList(map.keySet());
	    List yourMapValues = new ArrayList(map.values());
	    TreeSet sortedSet = new TreeSet(yourMapValues);
	    Object[] sortedArray = sortedSet.toArray();
	    int size = sortedArray.length;
	    
	    if (isIncrementing){
		    for (int i=0; i<size; i++) {
		        for (int j=0; j<yourMapKeys.size(); j++)
		            if (yourMapValues.get(j).equals(sortedArray[i]))
		                retMap.put(yourMapKeys.get(j), sortedArray[i]);
		    }
	    } else{
		    for (int i=size-1; i>=0; i--) {
		        for (int j=0; j<yourMapKeys.size(); j++)
		            if (yourMapValues.get(j).equals(sortedArray[i]))
		                retMap.put(yourMapKeys.get(j), sortedArray[i]);
		    }
	    }
	    
	    return retMap;
}
	
}
