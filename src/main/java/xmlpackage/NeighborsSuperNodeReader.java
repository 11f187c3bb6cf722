package xmlpackage;

import CommonFunctions.debugPrinter;

import java.io.File;
import java.net.InetAddress;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import structures.Constants;
import structures.Database;
import structures.SuperNodeObject;

/**
 * Loads neighbour supernodes from XML into Database.neighborSuperNodes, leaving out the entry for
 * this host.
 */
public class NeighborsSuperNodeReader {
    private String myComputerName = null;

    public void ExtractFromFile(File xmlFile) throws Exception {
        try {
            try {
                // Each entry's ID is compared with this host name below.
                myComputerName = InetAddress.getLocalHost().getHostName();
                debugPrinter.printLine("computer name = " + myComputerName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities or DTDs
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            docBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(xmlFile);
            ExtractSuperNodes(doc);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    private void ExtractSuperNodes(Document doc) throws Exception {
        try {
            NodeList listSuperNodeSections = doc.getElementsByTagName(Constants.XML_SUPERNODES);
            // Only the first supernodes element is read. If none exists, item(0) is null and the
            // load fails.
            Node sections = listSuperNodeSections.item(0);
            if (sections.getNodeType() == Node.ELEMENT_NODE) {
                Element singleSection = (Element) sections;
                NodeList listSuperNodes = singleSection.getElementsByTagName(Constants.XML_SUPERNODES_SUPERNODE);
                for (int i = 0; i < listSuperNodes.getLength(); i++) {
                    Node subSections = listSuperNodes.item(i);
                    if (subSections.getNodeType() == Node.ELEMENT_NODE) {
                        Element singleSubSection = (Element) subSections;
                        NodeList IDList = singleSubSection.getElementsByTagName(Constants.XML_SUPERNODES_SUPERNODE_ID);
                        String ID = ExtractSuperNodeInfo(IDList);
                        NodeList IPAddressList = singleSubSection.getElementsByTagName(Constants.XML_SUPERNODES_SUPERNODE_IP);
                        String IPAddress = ExtractSuperNodeInfo(IPAddressList);
                        NodeList RM_TCPPortList = singleSubSection.getElementsByTagName(Constants.XML_SUPERNODES_SUPERNODE_RM_TCP_PORT);
                        String rm_tcp_port = ExtractSuperNodeInfo(RM_TCPPortList);
                        NodeList NODE_TCPPortList = singleSubSection.getElementsByTagName(Constants.XML_SUPERNODES_SUPERNODE_NODE_TCP_PORT);
                        String node_tcp_port = ExtractSuperNodeInfo(NODE_TCPPortList);
                        NodeList SuperNodePortList = singleSubSection.getElementsByTagName(Constants.XML_SUPERNODES_SUPERNODE_TCP_PORT);
                        String superNode_TCP_port = ExtractSuperNodeInfo(SuperNodePortList);
                        // This is an exact, case-sensitive match against getHostName. An ID
                        // written as another form of this host's name, such as an IP or full
                        // domain name, is kept as a neighbour.
                        if (!myComputerName.equals(ID)) {
                            SuperNodeObject tmp = new SuperNodeObject();
                            tmp.setID(ID);
                            tmp.setIPAddress(IPAddress);
                            tmp.setRM_Tcp_portNo(rm_tcp_port);
                            tmp.setNode_tcp_portNo(node_tcp_port);
                            tmp.setSuperNode_TCP_portNo(superNode_TCP_port);
                            // A repeated ID overwrites the earlier entry. Missing fields are
                            // stored as null. The supernode TCP port must parse as an int when
                            // CheckRegisteredRM connects.
                            Database.neighborSuperNodes.put(ID, tmp);
                        }

                    }


                }

            }
            debugPrinter.printLine("done");
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Returns the value of the first child of the first match, or null if the tag is absent. An
     * empty element throws.
     */
    private String ExtractSuperNodeInfo(NodeList typeList) {
        if (typeList.getLength() > 0) {
            Node termname = typeList.item(0);
            NodeList type = termname.getChildNodes();
            return type.item(0).getNodeValue();
        }
        return null;
    }
}
