package com.ellaria.datamanagement.modules.configuration.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the
 * com.ellaria.datamanagement.modules.configuration.model package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Config_QNAME = new QName("http://www.ellaria.com/datamanagement/modules/configuration/model/", "Config");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * com.ellaria.datamanagement.modules.configuration.model
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link TablesType }
     * 
     */
    public TablesType createTablesType() {
	// Each create method only calls the no-argument constructor. List properties start null and
	// are built lazily by their getters.
	return new TablesType();
    }

    /**
     * Create an instance of {@link ViewColumnDefinitionsType }
     * 
     */
    public ViewColumnDefinitionsType createViewColumnDefinitionsType() {
	return new ViewColumnDefinitionsType();
    }

    /**
     * Create an instance of {@link DataTypeType }
     * 
     */
    public DataTypeType createDataTypeType() {
	return new DataTypeType();
    }

    /**
     * Create an instance of {@link CheckConstraintType }
     * 
     */
    public CheckConstraintType createCheckConstraintType() {
	return new CheckConstraintType();
    }

    /**
     * Create an instance of {@link ConfigType }
     * 
     */
    public ConfigType createConfigType() {
	// A bare ConfigType is not a root element; pass it to createConfig before marshalling.
	return new ConfigType();
    }

    /**
     * Create an instance of {@link PredicateType }
     * 
     */
    public PredicateType createPredicateType() {
	return new PredicateType();
    }

    /**
     * Create an instance of {@link ListImportFilesType }
     * 
     */
    public ListImportFilesType createListImportFilesType() {
	// ListImportFilesType and ImportFilesType are separate types that share the ImportFile element
	// name, so pick the one the enclosing element expects.
	return new ListImportFilesType();
    }

    /**
     * Create an instance of {@link ViewType }
     * 
     */
    public ViewType createViewType() {
	return new ViewType();
    }

    /**
     * Create an instance of {@link ViewTableDefinitionType }
     * 
     */
    public ViewTableDefinitionType createViewTableDefinitionType() {
	return new ViewTableDefinitionType();
    }

    /**
     * Create an instance of {@link FieldsType }
     * 
     */
    public FieldsType createFieldsType() {
	return new FieldsType();
    }

    /**
     * Create an instance of {@link ViewColumnDefinitionType }
     * 
     */
    public ViewColumnDefinitionType createViewColumnDefinitionType() {
	return new ViewColumnDefinitionType();
    }

    /**
     * Create an instance of {@link TableType }
     * 
     */
    public TableType createTableType() {
	return new TableType();
    }

    /**
     * Create an instance of {@link FunctionType }
     * 
     */
    public FunctionType createFunctionType() {
	return new FunctionType();
    }

    /**
     * Create an instance of {@link FiltersType }
     * 
     */
    public FiltersType createFiltersType() {
	return new FiltersType();
    }

    /**
     * Create an instance of {@link PredicatesType }
     * 
     */
    public PredicatesType createPredicatesType() {
	return new PredicatesType();
    }

    /**
     * Create an instance of {@link FilterPredicateType }
     * 
     */
    public FilterPredicateType createFilterPredicateType() {
	return new FilterPredicateType();
    }

    /**
     * Create an instance of {@link FilterPredicatesType }
     * 
     */
    public FilterPredicatesType createFilterPredicatesType() {
	return new FilterPredicatesType();
    }

    /**
     * Create an instance of {@link ImportFilesType }
     * 
     */
    public ImportFilesType createImportFilesType() {
	return new ImportFilesType();
    }

    /**
     * Create an instance of {@link FieldType }
     * 
     */
    public FieldType createFieldType() {
	return new FieldType();
    }

    /**
     * Create an instance of {@link DataTypesType }
     * 
     */
    public DataTypesType createDataTypesType() {
	return new DataTypesType();
    }

    /**
     * Create an instance of {@link FilterType }
     * 
     */
    public FilterType createFilterType() {
	return new FilterType();
    }

    /**
     * Create an instance of {@link ViewJoinTableDefinitions }
     * 
     */
    public ViewJoinTableDefinitions createViewJoinTableDefinitions() {
	return new ViewJoinTableDefinitions();
    }

    /**
     * Create an instance of {@link ColumnsType }
     * 
     */
    public ColumnsType createColumnsType() {
	return new ColumnsType();
    }

    /**
     * Create an instance of {@link ViewsType }
     * 
     */
    public ViewsType createViewsType() {
	return new ViewsType();
    }

    /**
     * Create an instance of {@link ForeignKeyType }
     * 
     */
    public ForeignKeyType createForeignKeyType() {
	return new ForeignKeyType();
    }

    /**
     * Create an instance of {@link ImportFileType }
     * 
     */
    public ImportFileType createImportFileType() {
	return new ImportFileType();
    }

    /**
     * Create an instance of {@link ColumnType }
     * 
     */
    public ColumnType createColumnType() {
	return new ColumnType();
    }

    /**
     * Create an instance of {@link ListImportFileType }
     * 
     */
    public ListImportFileType createListImportFileType() {
	return new ListImportFileType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link ConfigType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ellaria.com/datamanagement/modules/configuration/model/", name = "Config")
    public JAXBElement<ConfigType> createConfig(ConfigType value) {
	// ConfigType has no @XmlRootElement, so a marshaller rejects it on its own and it must be
	// wrapped with this method. The scope is null, which makes Config a global element.
	// Unmarshalling a Config document yields a JAXBElement whose getValue returns the ConfigType.
	return new JAXBElement<ConfigType>(_Config_QNAME, ConfigType.class, null, value);
    }

}
