/**
 * Places this package's classes in the configuration model namespace, with elements
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://www.ellaria.com/datamanagement/modules/configuration/model/", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ellaria.datamanagement.modules.configuration.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
