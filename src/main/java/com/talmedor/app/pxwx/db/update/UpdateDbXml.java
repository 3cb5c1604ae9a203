/*
 * Parses the whole upgrade document into two lists: one UpdateStep per updateStep element and one
 * CreateVersion per createVersion element, each in document order. Those constructors read their
 * own attributes and call the two static helpers here to gather nested elements and statement
 * texts, so the whole parsed tree is built inside this constructor. Nothing is validated: a
 * missing attribute becomes an empty string and a missing element gives an empty list.
 */
package com.talmedor.app.pxwx.db.update;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级脚本 assets/updateXml.xml:
 * <pre>
 * &lt;updateXml&gt;
 *   &lt;createVersion version="1.0.1"&gt;
 *     &lt;createDb name="logic"&gt;&lt;sql_createTable&gt;...&lt;/sql_createTable&gt;&lt;/createDb&gt;
 *   &lt;/createVersion&gt;
 *   &lt;updateStep versionFrom="1.0.0" versionTo="1.0.1"&gt;
 *     &lt;updateDb name="logic"&gt;&lt;sql_before&gt;...&lt;/sql_before&gt;&lt;sql_after&gt;...&lt;/sql_after&gt;&lt;/updateDb&gt;
 *   &lt;/updateStep&gt;
 * &lt;/updateXml&gt;
 * </pre>
 */
public class UpdateDbXml {
    /**
     * 升级脚本列表
     */
    private List<UpdateStep> updateSteps;

    /**
     * 升级版本
     */
    private List<CreateVersion> createVersions;

    public UpdateDbXml(Document document) {
        // 获取升级脚本
        NodeList updateStepsXml = document.getElementsByTagName("updateStep");
        updateSteps = new ArrayList<UpdateStep>();
        // getElementsByTagName searches the whole document, so an updateStep element is found
        // wherever it sits, not only directly under the root.
        for (int i = 0; i < updateStepsXml.getLength(); i++) {
            Element ele = (Element) (updateStepsXml.item(i));
            updateSteps.add(new UpdateStep(ele));
        }

        // 获取各升级版本
        NodeList createVersionsXml = document.getElementsByTagName("createVersion");
        createVersions = new ArrayList<CreateVersion>();
        for (int i = 0; i < createVersionsXml.getLength(); i++) {
            Element ele = (Element) (createVersionsXml.item(i));
            createVersions.add(new CreateVersion(ele));
        }
    }

    public List<UpdateStep> getUpdateSteps() {
        return updateSteps;
    }

    public List<CreateVersion> getCreateVersions() {
        return createVersions;
    }

    /**
     * Text of every element of parent with this tag.
     */
    static List<String> childTexts(Element parent, String tag) {
        List<String> texts = new ArrayList<String>();
        // This searches descendants at any depth, so a matching tag nested deeper inside another
        // child is included too; with no match, the result is an empty list, never null.
        NodeList nodes = parent.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            // getTextContent joins all text of the element and its descendants, whitespace
            // included, so each statement keeps any newlines and indentation around it in the
            // file.
            texts.add(nodes.item(i).getTextContent());
        }
        return texts;
    }

    /**
     * Elements under parent with this tag.
     */
    static List<Element> childElements(Element parent, String tag) {
        List<Element> elements = new ArrayList<Element>();
        NodeList nodes = parent.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            // The cast holds because getElementsByTagName returns only Element nodes.
            elements.add((Element) nodes.item(i));
        }
        return elements;
    }
}
