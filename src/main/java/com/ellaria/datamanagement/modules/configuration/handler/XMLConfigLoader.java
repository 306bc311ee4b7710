/*
 * Loads a configuration XML into the data model by unmarshalling it with JAXB through a SAX reader
 * that resolves no external entities or DTDs, then writing data types, tables, import files, views
 * and filters, in that order, through service objects held in static fields. Data types and tables
 * are versioned: an entry is written only when none is stored under its name or the stored version
 * is lower, and the outdated stored entries are first handed to ConfigurationUtil.updateConfig.
 * Views and filters have no version check and are persisted on every run.
 * validateConfigurationFile checks a file against a bundled XSD; importFromXML does not call it,
 * so a caller wanting validation runs it first.
 */
package com.ellaria.datamanagement.modules.configuration.handler;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.DataType;
import com.ellaria.datamanagement.datamodel.model.FilterDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;
import com.ellaria.datamanagement.datamodel.service.ColumnDefinitionService;
import com.ellaria.datamanagement.datamodel.service.DataTypeService;
import com.ellaria.datamanagement.datamodel.service.FilterDefinitionService;
import com.ellaria.datamanagement.datamodel.service.ImportFieldDefinitionService;
import com.ellaria.datamanagement.datamodel.service.ImportFileDefinitionService;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.ViewWhereClauseDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.ColumnDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.DataTypeServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.FilterDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.ImportFieldDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.ImportFileDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.ViewWhereClauseDefinitionServiceImpl;
import com.ellaria.datamanagement.modules.configuration.model.ColumnType;
import com.ellaria.datamanagement.modules.configuration.model.ConfigType;
import com.ellaria.datamanagement.modules.configuration.model.DataTypeType;
import com.ellaria.datamanagement.modules.configuration.model.FilterPredicateType;
import com.ellaria.datamanagement.modules.configuration.model.FilterType;
import com.ellaria.datamanagement.modules.configuration.model.FiltersType;
import com.ellaria.datamanagement.modules.configuration.model.FlagType;
import com.ellaria.datamanagement.modules.configuration.model.ImportFileType;
import com.ellaria.datamanagement.modules.configuration.model.TableType;
import com.ellaria.datamanagement.modules.configuration.model.ViewColumnDefinitionType;
import com.ellaria.datamanagement.modules.configuration.model.ViewTableDefinitionType;
import com.ellaria.datamanagement.modules.configuration.model.ViewType;
import com.ellaria.datamanagement.modules.configuration.model.ViewsType;
import com.ellaria.datamanagement.util.DataTypes;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Import tables definition from XML
 */
public class XMLConfigLoader {

	private final static Logger log = LoggerFactory.getLogger(XMLConfigLoader.class);
	/**
	 * Import files are loaded only when their state equals this exactly; the comparison is
	 * case-sensitive and a null state counts as not active.
	 */
	private static final String ACTIVE = "ACTIVE";

	/**
	 * The services are shared by every loader instance and built when the class is initialized, so
	 * an exception from any constructor makes the class itself fail to load.
	 */
	private final static TableDefinitionService tableDefinitionService = new TableDefinitionServiceImpl();
	private final static ColumnDefinitionService columnDefinitionService = new ColumnDefinitionServiceImpl();
	private final static ImportFieldDefinitionService importFieldDefinitionService = new ImportFieldDefinitionServiceImpl();
	private final static DataTypeService dataTypeService = new DataTypeServiceImpl();
	private final static ImportFileDefinitionService importFileDefinitionService = new ImportFileDefinitionServiceImpl();
	private final static FilterDefinitionService filterDefinitionService = new FilterDefinitionServiceImpl();
	/**
	 * Writes the where-clause rows that views are built from, both literal filters and join
	 * conditions between aliased tables.
	 */
	private static final ViewWhereClauseDefinitionService viewWhereCLauseDefinitionService = new ViewWhereClauseDefinitionServiceImpl();

	/**
	 * Import file definitions from XML
	 * 
	 * @param file
	 *            configuration file
	 * @throws Exception
	 *             when the file cannot be loaded; what was written before the failure stays
	 */
	public void importFromXML(File file) throws Exception {
		// There is no transaction or rollback here, so each service call commits or not on its own
		// terms and a later failure leaves the earlier writes in place.
		try {
			// The context is built from the package name of ConfigType, so JAXB needs that
			// package's object factory or index to find the bound classes.
			JAXBContext context = JAXBContext.newInstance(ConfigType.class.getPackage().getName());
			Unmarshaller unmarshaller = context.createUnmarshaller();

			// Parser without external entity or external DTD resolution
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// JAXB matches elements by namespace, so the SAX reader must report namespaces for the
			// unmarshaller to bind anything.
			parserFactory.setNamespaceAware(true);
			// setFeature throws when the parser does not recognise a feature, which ends the
			// import before anything has been written.
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// This feature name is specific to Apache Xerces-based parsers, such as the JDK
			// default; another parser may reject it and abort the load.
			parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
			// Passing ConfigType.class makes the unmarshaller bind the root element to that type
			// whatever its name. The file URI is given as ASCII, so non-ASCII path characters are
			// percent-encoded.
			JAXBElement<ConfigType> jaxbConfigType = unmarshaller.unmarshal(
					new SAXSource(xmlReader, new InputSource(file.toURI().toASCIIString())), ConfigType.class);

			// Both required sections are checked before any write, so a file missing one of them
			// changes nothing.
			if (jaxbConfigType.getValue().getDataTypes() == null) {
				throw new Exception("No DataTypes set in configuration");
			}

			if (jaxbConfigType.getValue().getTables() == null) {
				throw new Exception("No Tables set in configuration");
			}

			// The first pass collects only stored entries that are outdated; names not yet stored
			// are skipped. Example: stored version 2 and config version 3 is collected, while
			// stored 3 and config 3 is not.
			List<DataType> dataTypesToUpdate = new ArrayList<>();
			for (DataTypeType dataTypeType : jaxbConfigType.getValue().getDataTypes().getDataType()) {
				DataType dataType = dataTypeService.getDataType(dataTypeType.getName());
				if (dataType != null && dataType.getVersion() < dataTypeType.getVersion()) {
					dataTypesToUpdate.add(dataType);
				}
			}

			List<TableDefinition> tableDefinitionsToUpdate = new ArrayList<>();
			for (TableType tableType : jaxbConfigType.getValue().getTables().getTable()) {
				TableDefinition tableDefinition = tableDefinitionService.getTableDefinition(tableType.getName());
				if (tableDefinition != null && tableDefinition.getVersion() < tableType.getVersion()) {
					tableDefinitionsToUpdate.add(tableDefinition);
				}
			}

			// Runs before any entry is rewritten, so it receives the entities still carrying their
			// old versions.
			ConfigurationUtil.updateConfig(dataTypesToUpdate, tableDefinitionsToUpdate);

			log.info("Generating DataTypes...");

			// The second pass looks each name up again. An absent or outdated data type is written
			// by persisting a newly built DataType rather than by changing the stored one; its
			// flag becomes the enum name or null, and its check constraint the element value or
			// null.
			for (DataTypeType dataTypeType : jaxbConfigType.getValue().getDataTypes().getDataType()) {
				DataType dataType = dataTypeService.getDataType(dataTypeType.getName());
				if (dataType == null || dataType.getVersion() < dataTypeType.getVersion()) {
					dataTypeService.persist(new DataType(dataTypeType.getName(), dataTypeType.getVersion(),
							dataTypeType.getType(), dataTypeType.getLength(), dataTypeType.getFixLengthFlag() != null ? dataTypeType
									.getFixLengthFlag().name() : null, dataTypeType.getCheckConstraint() != null ? dataTypeType
									.getCheckConstraint().getValue() : null));
				} else {
					log.info("Data type definition for {} did not change (version {})", dataType.getName(),
							dataType.getVersion());
				}
			}

			log.info("Generating Tables...");

			// A table is built when no definition is stored or the stored version is lower. An
			// equal or higher stored version only logs and leaves the table untouched.
			for (TableType tableType : jaxbConfigType.getValue().getTables().getTable()) {
				TableDefinition tableDefinition = tableDefinitionService.getTableDefinition(tableType.getName());
				if (tableDefinition == null || tableDefinition.getVersion() < tableType.getVersion()) {
					if (tableDefinition != null) {
						// The physical table is dropped while the stored definition still
						// describes it; it is recreated from the new columns at the end of this
						// branch.
						tableDefinitionService.dropTable(tableDefinition);
						tableDefinition.setVersion(tableType.getVersion());
						tableDefinition.setCustomTableFlag(tableType.getCustomFlag() != null ? tableType.getCustomFlag().name()
								: null);
						// The recreated table starts empty, so the file name and last load date of
						// the previous data are cleared and the creation date is reset.
						tableDefinition.setFileName(null);
						tableDefinition.setLastLoadedDate(null);
						tableDefinition.setCreationDate(new Date());
						tableDefinition = tableDefinitionService.merge(tableDefinition);
					} else {
						tableDefinition = new TableDefinition(tableType.getName(), tableType.getVersion());
						tableDefinition.setCustomTableFlag(tableType.getCustomFlag() != null ? tableType.getCustomFlag().name()
								: null);
						tableDefinition = tableDefinitionService.persist(tableDefinition);
					}

					// Starts as every stored column; each column still in the config is taken out,
					// and whatever is left is deleted. Example: stored A, B, C with config A, C, D
					// deletes B, updates A and C, and persists D.
					Set<ColumnDefinition> columnsToDelete = new HashSet<>();
					if (tableDefinition.getColumnDefinitions() != null) {
						columnsToDelete.addAll(tableDefinition.getColumnDefinitions());
					}

					for (ColumnType columnType : tableType.getColumns().getColumn()) {

						ColumnDefinition columnDefinition = null;

						// Any exception from the lookup is treated as "no such column", so the
						// column is persisted as new.
						try {
							columnDefinition = columnDefinitionService.getColumnDefinition(columnType.getName(),
									tableDefinition);
						} catch (Exception ec) {
							log.info("Column {} does not exist for {}", columnType.getName(), tableDefinition.getName());
						}

						if (columnDefinition != null) {
							columnsToDelete.remove(columnDefinition);
							// An existing column is updated in place and keeps its identity and
							// name; the indexed and compared flags become their enum values or
							// null.
							columnDefinition.setDataType(columnType.getDataType());
							columnDefinition.setLength(columnType.getLength());
							columnDefinition.setPrimaryKeySequence(columnType.getPrimaryKeySequence());
							columnDefinition.setCheckConstraint(columnType.getCheckConstraint());
							columnDefinition.setIndexed(columnType.getIndexedFlag() != null ? columnType.getIndexedFlag()
									.value() : null);
							columnDefinition.setCompareFlag(columnType.getComparedFlag() != null ? columnType.getComparedFlag()
									.value() : null);
							columnDefinitionService.merge(columnDefinition);
						} else {
							columnDefinitionService.persist(new ColumnDefinition(columnType.getName(), tableDefinition,
									columnType.getDataType(), columnType.getLength(), columnType.getPrimaryKeySequence(),
									columnType.getCheckConstraint(),
									columnType.getIndexedFlag() != null ? columnType.getIndexedFlag().value() : null,
									columnType.getComparedFlag() != null ? columnType.getComparedFlag().value() : null));
						}
					}

					log.info("columns to delete size {}", columnsToDelete.size());

					// The refresh reloads the table so its collection includes the columns
					// persisted above. Leftover columns are then taken out of that collection and
					// merged before their rows are removed, so the table no longer lists them when
					// they are deleted.
					tableDefinition = tableDefinitionService.refresh(tableDefinition);
					tableDefinition.getColumnDefinitions().removeAll(columnsToDelete);
					tableDefinition = tableDefinitionService.merge(tableDefinition);

					for (ColumnDefinition columnDefinition : columnsToDelete) {
						columnDefinitionService.remove(columnDefinition);
					}

					// Resolves each column's physical type. A data type name that is a DataTypes
					// constant (matched after upper-casing) is used directly with the column's own
					// length; any other name is read as a configured DataType, whose base type and
					// length replace the column's. If that base type is not a constant either, the
					// second valueOf throws out of the catch and the import fails.
					for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
						DataTypes dataType = null;
						try {
							dataType = DataTypes.valueOf(columnDefinition.getDataType().toUpperCase());
							columnDefinition.setDataTypeLength(columnDefinition.getLength());
						} catch (IllegalArgumentException eex) {
							DataType type = dataTypeService.getDataType(columnDefinition.getDataType());
							dataType = DataTypes.valueOf(type.getType().toUpperCase());
							columnDefinition.setDataTypeLength(type.getLength());
						}

						columnDefinition.setDataTypeValue(dataType);
					}

					// Runs only after every column has its resolved type and length, which the
					// table creation relies on.
					tableDefinitionService.createTable(tableDefinition, false, false);
					log.info("Table {} created", tableDefinition.getName());
				} else {
					log.info("Table definition for {} did not change (version {})", tableType.getName(), tableType.getVersion());
				}
			}

			log.info("Importing file metadata defined in the config file..");

			// Unlike data types and tables, this section is checked only after they have been
			// written, so a file without it fails with those changes already applied.
			if (jaxbConfigType.getValue().getImportFiles() == null) {
				throw new Exception("No ImportFiles set in configuration");
			}

			for (ImportFileType importFileType : jaxbConfigType.getValue().getImportFiles().getImportFile()) {
				if (ACTIVE.equals(importFileType.getState())) {
					importFileDefinitionService.importFile(importFileType);
				} else {
					log.info("Importer {} is not ACTIVE and will not be loaded", importFileType.getName());
				}
			}

			// Build the Custom Field Map
			importFieldDefinitionService.buildCustomImportFieldMap();

			// Counts every import file entry, including the inactive ones skipped above.
			log.info("Total of {} files imported", jaxbConfigType.getValue().getImportFiles().getImportFile().size());

			// Views are written each time the file is loaded, with no lookup of an existing view
			// of the same name.
			ViewsType viewsType = jaxbConfigType.getValue().getViews();
			if (viewsType != null && !viewsType.getView().isEmpty()) {
				for (ViewType viewType : viewsType.getView()) {

					// A view is stored as a table definition with a null version and the view flag
					// set to Y.
					TableDefinition viewDefinition = new TableDefinition(viewType.getName(), null);
					viewDefinition.setViewFlag(FlagType.Y.name());
					tableDefinitionService.persist(viewDefinition);

					// Create Aliases Map
					Map<String, TableDefinition> aliases = new HashMap<String, TableDefinition>();
					TableDefinition masterTableDefinition = tableDefinitionService.getTableDefinition(viewType.getMasterTable()
							.getName());
					aliases.put(viewType.getMasterTable().getAlias(), masterTableDefinition);

					// Every listed master column is looked up even when hidden. Only columns
					// flagged Y become view columns, named by their alias and copying the
					// referenced column's type, length and check constraint; hidden columns can
					// still add filter predicates.
					for (ViewColumnDefinitionType viewColumnDefinition : viewType.getMasterTable().getColumns().getColumn()) {
						ColumnDefinition columnDefinitionReference = columnDefinitionService.getColumnDefinition(
								viewColumnDefinition.getName(), masterTableDefinition);
						if (FlagType.Y.equals(viewColumnDefinition.getShowColumnFlag())) {
							ColumnDefinition columnDefinition = new ColumnDefinition(viewColumnDefinition.getAlias(),
									viewDefinition, columnDefinitionReference.getDataType(),
									columnDefinitionReference.getLength(), null,
									columnDefinitionReference.getCheckConstraint(), null, null);
							columnDefinition.setColumnDefinitionReference(columnDefinitionReference);
							columnDefinition.setTableDefinitionAlias(viewType.getMasterTable().getAlias());
							columnDefinitionService.persist(columnDefinition);
							log.info("{} persisted", columnDefinition.toString());
						}

						if (viewColumnDefinition.getFilterPredicates() != null) {
							for (FilterPredicateType filterPredicate : viewColumnDefinition.getFilterPredicates()
									.getFilterPredicate()) {
								// A master-table predicate compares the referenced column with a
								// literal value, so the joined-column and joined-alias fields stay
								// null.
								ViewWhereClauseDefinition viewWhereClauseDefinition = new ViewWhereClauseDefinition(viewDefinition,
										columnDefinitionReference, viewType.getMasterTable().getAlias(), filterPredicate
												.getOperator(), null, null, filterPredicate.getValue());
								viewWhereCLauseDefinitionService.persist(viewWhereClauseDefinition);
								log.info("{} persisted", viewWhereClauseDefinition.toString());
							}
						}
					}

					// Each joined table registers its alias and is looked up by name; its columns
					// follow the same show and filter rules as the master table's.
					for (ViewTableDefinitionType tableDefinitionType : viewType.getJoinedTables().getJoinedTable()) {

						aliases.put(tableDefinitionType.getAlias(),
								tableDefinitionService.getTableDefinition(tableDefinitionType.getName()));

						TableDefinition joinedTableDefinition = tableDefinitionService.getTableDefinition(tableDefinitionType
								.getName());

						for (ViewColumnDefinitionType viewColumnDefinition : tableDefinitionType.getColumns().getColumn()) {
							ColumnDefinition columnDefinitionReference = columnDefinitionService.getColumnDefinition(
									viewColumnDefinition.getName(), joinedTableDefinition);
							if (FlagType.Y.equals(viewColumnDefinition.getShowColumnFlag())) {
								ColumnDefinition columnDefinition = new ColumnDefinition(viewColumnDefinition.getAlias(),
										viewDefinition, columnDefinitionReference.getDataType(),
										columnDefinitionReference.getLength(), null,
										columnDefinitionReference.getCheckConstraint(), null, null);
								columnDefinition.setColumnDefinitionReference(columnDefinitionReference);
								columnDefinition.setTableDefinitionAlias(tableDefinitionType.getAlias());
								columnDefinitionService.persist(columnDefinition);
								log.info("{} persisted", columnDefinition.toString());
							}

							if (viewColumnDefinition.getFilterPredicates() != null) {
								for (FilterPredicateType filterPredicate : viewColumnDefinition.getFilterPredicates()
										.getFilterPredicate()) {
									ViewWhereClauseDefinition viewWhereClauseDefinition = null;
									// Without a joined column the predicate compares this column
									// with a literal. With one, it is a join condition: the named
									// column of the master table under the master alias on one
									// side, this column under the joined alias on the other, and
									// no value. Example: joinedColumn ID with master alias m and
									// column MASTER_ID with alias j pairs m's ID with j's
									// MASTER_ID.
									if (filterPredicate.getJoinedColumn() == null) {
										viewWhereClauseDefinition = new ViewWhereClauseDefinition(viewDefinition,
												columnDefinitionReference, tableDefinitionType.getAlias(),
												filterPredicate.getOperator(), null, null, filterPredicate.getValue());
									} else {
										ColumnDefinition joinedColumn = columnDefinitionService.getColumnDefinition(
												filterPredicate.getJoinedColumn(), masterTableDefinition);
										viewWhereClauseDefinition = new ViewWhereClauseDefinition(viewDefinition, joinedColumn,
												viewType.getMasterTable().getAlias(), filterPredicate.getOperator(),
												columnDefinitionReference, tableDefinitionType.getAlias(), null);
									}
									viewWhereCLauseDefinitionService.persist(viewWhereClauseDefinition);
									log.info("{} persisted", viewWhereClauseDefinition.toString());
								}
							}
						}
					}
					// Refresh view definition

					viewDefinition = tableDefinitionService.refresh(viewDefinition);

					// The view is created from the refreshed definition, so it sees the columns
					// and where clauses persisted for it above.
					tableDefinitionService.createView(viewDefinition);
				}
			}

			// Each filter gets a new definition with flag N, bound to the target table found by
			// name; saving its contents is left to the filter service.
			FiltersType filtersType = jaxbConfigType.getValue().getFilters();
			if (filtersType != null && !filtersType.getFilter().isEmpty()) {
				for (FilterType filterType : filtersType.getFilter()) {
					TableDefinition tableDefinition = tableDefinitionService.getTableDefinition(filterType.getTargetTable());
					FilterDefinition filterDefinition = new FilterDefinition(filterType.getName(), tableDefinition,
							FlagType.N.name());
					filterDefinitionService.saveFilter(filterDefinition, tableDefinition, filterType);
				}
			}

			log.info("Finished loading Config File {}", file.getName());

		} catch (Exception e) {
			// The same exception is logged and rethrown, so the caller sees the original cause
			// while earlier writes remain.
			log.error("Failed to load configuration", e);
			throw e;
		}
	}

	/**
	 * Validate a configuration file against xsd
	 * 
	 * @param file
	 *            file to be reviewed
	 * @throws SAXException
	 * @throws IOException
	 * @throws URISyntaxException
	 */
	@SuppressWarnings("static-method")
	public void validateConfigurationFile(File file) throws SAXException, IOException, URISyntaxException {

		// The schema is read from the classpath resource, so validation depends on that XSD being
		// packaged with the application.
		SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		Schema schema = factory.newSchema(new StreamSource(this.getClass().getClassLoader()
				.getResourceAsStream("META-INF/xsd/configurationFile.xsd")));

		Validator validator = schema.newValidator();
		// No external DTDs or schemas referenced by the validated document
		validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");

		// With no error handler set, the first schema error is thrown as a SAXException; returning
		// normally means the file is valid.
		validator.validate(new StreamSource(file));
	}
}
