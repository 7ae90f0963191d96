/*
 * Parses an app.xml stream, turns each application element's id and url attributes into an
 * Application, deploys each one through the application facade as soon as it is read, and returns
 * them in document order. The parser is set not to expand external entities or load external DTDs,
 * so a DOCTYPE that names a file is not read.
 */
package com.elrinix.platform.utilities;

import com.elrinix.platform.entity.Application;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * app.xml工具类
 */
public class AppXmlUtil {

	/**
	 * 读取app.xml中的应用（id、url），逐个部署并返回
	 * 
	 * @param in
	 *            app.xml的输入流
	 * @return 部署的应用
	 * @throws Exception
	 */
	public static List<Application> updateApplication(InputStream in) throws Exception {
		List<Application> applications = new ArrayList<Application>();
		// 不读取外部实体和外部DTD
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// getElementsByTagName searches the whole tree, so application elements at any depth are
		// deployed, and a document with none gives an empty list.
		NodeList nodes = factory.newDocumentBuilder().parse(in).getElementsByTagName("application");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element node = (Element) nodes.item(i);
			Application application = new Application();
			application.setId(ConverterUtils.convertToLong(node.getAttribute("id")));
			application.setUrl(node.getAttribute("url"));
			// Deployment happens inside the loop, so if a later element throws, the earlier
			// applications stay deployed and no list is returned.
			EjbInvoke.getApplicationFacade().deployApplication(application);
			applications.add(application);
		}
		return applications;
	}
}
