/*
 * Loads centroid sets from an XML file into Database. ExtractFromFile parses the file, then
 * ExtractCentroids walks the first all-centroids element, reads each centroid set's ID and turns
 * the centroid elements under it into a vector of latitude and longitude points. Each vector is
 * stored under its ID in both the full centroid catalog and the unused pool, so every set starts
 * out unused. Errors are printed and rethrown so the caller can stop start-up.
 */
package xmlpackage;

import CommonFunctions.debugPrinter;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import structures.Centroid;
import structures.Constants;
import structures.Database;

public class CentroidReader {

    public void ExtractFromFile(File xmlFile) throws Exception {
        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities or DTDs
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            docBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            // Throws if the file is missing or not well-formed XML; the catch below prints and
            // rethrows it.
            Document doc = docBuilder.parse(xmlFile);
            ExtractCentroids(doc);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    private void ExtractCentroids(Document doc) throws Exception {
        try {
            NodeList listCentroidSets = doc.getElementsByTagName(Constants.XML_ALL_CENTROIDS);
            // Only the first all-centroids element is read; any others are ignored.
            Node sections = listCentroidSets.item(0);
            if (sections.getNodeType() == Node.ELEMENT_NODE) {
                Element singleSection = (Element) sections;
                // getElementsByTagName matches descendants at any depth, not just direct children.
                NodeList listCentroidSet = singleSection.getElementsByTagName(Constants.XML_CENTROIDSET);
                for (int i = 0; i < listCentroidSet.getLength(); i++) {
                    Node subSections = listCentroidSet.item(i);
                    if (subSections.getNodeType() == Node.ELEMENT_NODE) {
                        Element singleSubSection = (Element) subSections;
                        NodeList IDList = singleSubSection.getElementsByTagName(Constants.XML_CENTROIDSET_ID);
                        // The ID is the text of the first ID element in the set, or null if the
                        // set has none.
                        String ID = ExtractCentroidSetID(IDList);
                        NodeList centroidList = singleSubSection.getElementsByTagName(Constants.XML_CENTROIDS);
                        for (int j = 0; j < centroidList.getLength(); j++) {
                            Node centroidSection = centroidList.item(j);
                            if (centroidSection.getNodeType() == Node.ELEMENT_NODE) {
                                Element singleCentroidSection = (Element) centroidSection;
                                NodeList listCentroids = singleCentroidSection.getElementsByTagName(Constants.XML_CENTROIDS_CENTROID);
                                Vector<Centroid> tmpVector = ExtractCentroidsInd(listCentroids);
                                // Both maps get the same vector object; if a set holds several
                                // centroids elements, each later one replaces the earlier one
                                // under the same ID.
                                Database.centroidDataBase.put(ID, tmpVector);
                                Database.unUsedCentroids.put(ID, tmpVector);
                            }
                        }
                    }
                }
                debugPrinter.printLine("done");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Builds one Centroid per centroid element in document order, parsing the first latitude and
     * longitude text of each as a double; a missing or non-numeric value throws, and the exception
     * leaves through ExtractCentroids.
     */
    private Vector<Centroid> ExtractCentroidsInd(NodeList typeList) {
        Vector<Centroid> tmpVector = new Vector<Centroid>();
        for (int i = 0; i < typeList.getLength(); i++) {
            Centroid tmpCentroid = new Centroid();
            Node subSections = typeList.item(i);
            if (subSections.getNodeType() == Node.ELEMENT_NODE) {
                Element singleSubSection = (Element) subSections;
                NodeList latitudeList = singleSubSection.getElementsByTagName(Constants.XML_CENTROIDS_CENTROID_LATITUDE);
                tmpCentroid.setLatitude(Double.parseDouble(ExtractCentroidSetLatitude(latitudeList)));
                NodeList longitudeList = singleSubSection.getElementsByTagName(Constants.XML_CENTROIDS_CENTROID_LONGITUDE);
                tmpCentroid.setLongitude(Double.parseDouble(ExtractCentroidSetLongitude(longitudeList)));
                tmpVector.add(tmpCentroid);
            }
        }
        return tmpVector;
    }

    private String ExtractCentroidSetLongitude(NodeList typeList) {
        if (typeList.getLength() > 0) {
            Node termname = typeList.item(0);
            // Returns the value of the matched element's first child, which for an element holding
            // only text is that text; null when no element matches.
            NodeList type = termname.getChildNodes();
            return type.item(0).getNodeValue();
        }
        return null;
    }

    private String ExtractCentroidSetLatitude(NodeList typeList) {
        if (typeList.getLength() > 0) {
            Node termname = typeList.item(0);
            NodeList type = termname.getChildNodes();
            return type.item(0).getNodeValue();
        }
        return null;
    }

    /**
     * Same lookup as the coordinate helpers, used for the set's ID.
     */
    private String ExtractCentroidSetID(NodeList typeList) {
        if (typeList.getLength() > 0) {
            Node termname = typeList.item(0);
            NodeList type = termname.getChildNodes();
            return type.item(0).getNodeValue();
        }
        return null;
    }


}
