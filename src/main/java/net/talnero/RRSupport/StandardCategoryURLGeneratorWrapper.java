package net.talnero.RRSupport;

import java.util.StringTokenizer;

import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.chart.urls.URLUtilities;
import org.jfree.data.category.CategoryDataset;

/**
 * A URL generator for category plots.
 */
public class StandardCategoryURLGeneratorWrapper extends StandardCategoryURLGenerator {

    /** The prefix. */
    private String prefix = "index.html";

    /** The series parameter name. */
    private String seriesParameterName = "series";

    /** The category parameter name. */
    private String categoryParameterName = "category";

    /** Default constructor. */
    public StandardCategoryURLGeneratorWrapper() {
    }

    /**
     * Creates a new <code>StandardCategoryURLGeneratorWrapper</code> instance.
     *
     * @param prefix the prefix (<code>null</code> not permitted).
     * @param seriesParameterName the name of the series parameter
     *     (<code>null</code> not permitted).
     * @param categoryParameterName the name of the category parameter
     *     (<code>null</code> not permitted).
     */
    public StandardCategoryURLGeneratorWrapper(String prefix, String seriesParameterName, String categoryParameterName) {

        // Nulls are rejected here so generateURL can append these names without a null check.
        if (prefix == null) {
            throw new IllegalArgumentException("Null 'prefix' argument.");
        }
        if (seriesParameterName == null) {
            throw new IllegalArgumentException("Null 'seriesParameterName' argument.");
        }
        if (categoryParameterName == null) {
            throw new IllegalArgumentException("Null 'categoryParameterName' argument.");
        }

        this.prefix = prefix;
        this.seriesParameterName = seriesParameterName;
        this.categoryParameterName = categoryParameterName;
    }

    /**
     * Generates a URL for a particular item within a series.
     *
     * @param dataset the dataset.
     * @param series the series index (zero-based).
     * @param category the category index (zero-based).
     *
     * @return The generated URL.
     */
    public String generateURL(CategoryDataset dataset, int series, int category) {

        String url = this.prefix;

        String drillString = avReport.drillString;

        // StringTokenizer treats each '&' as a delimiter and skips empty tokens, so "&&&"
        // separates entries exactly as a single '&' would. Entries are read from
        // avReport.drillString on every call.
        StringTokenizer st = new StringTokenizer(drillString, "&&&"); // split the drill parameters

        Comparable seriesKey = dataset.getRowKey(series);
        String productWiseDrillKey = "";


        Comparable categoryKey = dataset.getColumnKey(category);

        // An empty category key falls back to the series key, both for matching and for the
        // category parameter.
        if (categoryKey.toString().equals(""))
            categoryKey = dataset.getRowKey(series);

        try {
            while (st.hasMoreTokens()) {

                String input = st.nextToken();

                // Element 0 of each entry is skipped; the rest are "name=value" pairs.
                String[] ary = input.split(";");
                for (int i = 1; i < ary.length; i++) {

                    // The category key must be a String. Any exception here, or a pair without
                    // '=', ends in the catch below.
                    String cKey = (String) categoryKey;

                    String[] keyMatch = ary[i].split("=");
                    System.out.println(ary[i]);
                    // Collection starts at the pair whose name and value match the category
                    // (case-insensitive) and then takes every later pair of that entry. Example:
                    // "x;category=A;region=N" with key "a" gives "&category=A=&region=N".
                    if ((categoryParameterName.equalsIgnoreCase(keyMatch[0]) && (cKey.equalsIgnoreCase(keyMatch[1]))) || !productWiseDrillKey.equals("")) {
                        if (productWiseDrillKey.equals("")) {
                            productWiseDrillKey = productWiseDrillKey + "&" + keyMatch[0] + "=" + keyMatch[1];
                        } else {
                            productWiseDrillKey = productWiseDrillKey + "=&" + keyMatch[0] + "=" + keyMatch[1];
                        }
                    }

                }

                // Only the first matching entry is used.
                if (!productWiseDrillKey.equals(""))
                    break;

            }
            // The "=&" joins make the split alternate names and values:
            // ["&category","A","&region","N"]. A value containing '=' would shift this pairing.
            String[] drillParam = productWiseDrillKey.split("=");
            boolean firstParameter = url.indexOf("?") == -1;
            url = url + (firstParameter ? "?" : "");

            if (!seriesKey.toString().equals(""))
                url = url + "&" + this.seriesParameterName + "=" + URLUtilities.encode(seriesKey.toString(), "UTF-8");

            if (!productWiseDrillKey.equals("")) {


                // Names already start with '&' and go in as they are; only values are encoded.
                for (int i = 0; i < drillParam.length; i = i + 2) {
                    url = url + drillParam[i] + "=" + URLUtilities.encode(drillParam[i + 1], "UTF-8");
                }

            } else {
                url = url + "&amp;" + this.categoryParameterName + "=" + URLUtilities.encode(categoryKey.toString(), "UTF-8");
            }
            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception; url holds whatever was appended before it.
        return url;
    }
}
