/*
 * Reads the server's ad-match XML with a SAX parser and appends one MMAd per match element to a
 * list supplied by the caller. parse stores the list and place-holder in fields that the inner
 * handler reads as callbacks arrive, so one parser object serves one parse at a time. Each element
 * start clears a shared text buffer, characters fill it, and each element end copies the text into
 * the current ad, chosen by the element's local name.
 */
package com.melvafen.client.android;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

class MMAdsParser {
    private MMAd currentAd;
    private ArrayList<MMAd> ads;
    private MMPlaceHolder parent;
    public void parse(InputStream req,ArrayList<MMAd> adsList,MMPlaceHolder placeHolder) throws Exception
    {
        // The list is appended to, not cleared, so any earlier entries stay.
        ads = adsList;
        parent = placeHolder;
        SAXParserFactory factory = null;
        SAXParser parser = null;
        try {

            factory = SAXParserFactory.newInstance();
            // Namespace awareness fills in localName, which every handler callback matches on.
            factory.setNamespaceAware(true);
            parser = factory.newSAXParser();
            // do not resolve external entities from server responses
            try {
                // If the parser does not support these features, the exception is ignored and
                // parsing goes ahead with the parser's defaults.
                parser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            parser.parse(req, new DataHendler());
        } catch (Exception e) {
            // Rethrown unchanged, so callers see the parser's own exception.
            throw e;
        }
    }
    private class DataHendler extends DefaultHandler{
        /**
         * Holds only the text of the latest opened element, because startElement empties it; text
         * that comes before a nested child element is discarded.
         */
        StringBuffer value = new StringBuffer();
        boolean isGuid;
        @Override
        public void characters(char[] ch, int start, int length) {
            value.append(ch, start, length);
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                Attributes attributes){
            if(localName.equals("match")){
                currentAd = new MMAd(parent);
            }
            // Set at every element start, so it is true only while the latest opened element is a
            // param whose name attribute is guid.
            isGuid = (localName.equals("param")&&"guid".equals(attributes.getValue("name")));
            value.setLength(0);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            if(localName.equals("match")){
                // The ad is added when its match element closes, after its child elements have set
                // its fields.
                ads.add(currentAd);
            }
            if(localName.equals("flightId")){
                currentAd.setFlightId(new String(value));
            }
            if(localName.equals("adId")){
                currentAd.setAdId(new String (value));
            }
            if(localName.equals("creativeUrl")){
                // Only creativeUrl and interactionUrl are URL-decoded. The one-argument decoder
                // uses the default charset and turns '+' into a space.
                currentAd.setCreativeURL(URLDecoder.decode(new String(value)));
            }
            if(localName.equals("eventName")){
                currentAd.setActionName(new String (value));
            }
            if (localName.equals("interactionUrl")){
            	currentAd.setInteractionUrl(URLDecoder.decode(new String(value)));
            }
            if(localName.equals("param")&&isGuid){
                currentAd.setRefAdrGuid(new String(value));
            }
        }


        @Override
        public void endDocument() {
            System.out.println("End Doc");
        }

        @Override
        public void startDocument() {
            System.out.println("Start Doc");
        }

        /**
         * Warnings and errors are printed to standard output instead of being thrown.
         */
        @Override
        public void warning(SAXParseException exception) {
            System.out.println(exception.getMessage());
        }

        @Override
        public void error(SAXParseException exception) {
            System.out.println(exception.getMessage());
        }

        /**
         * Overriding fatalError as well replaces DefaultHandler's default, which throws, with a
         * plain print.
         */
        @Override
        public void fatalError(SAXParseException exception) {
            System.out.println(exception.getMessage());
        }

    }
}
