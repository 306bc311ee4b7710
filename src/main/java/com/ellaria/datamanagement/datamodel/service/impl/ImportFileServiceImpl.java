package com.ellaria.datamanagement.datamodel.service.impl;

import com.ellaria.datamanagement.common.components.DataManagerFrame;
import com.ellaria.datamanagement.common.components.DataManagerTableModel;
import com.ellaria.datamanagement.datamodel.dao.BaseDao;
import com.ellaria.datamanagement.datamodel.dao.impl.BaseDaoImpl;
import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.ImportFieldDefinition;
import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.ImportFieldDefinitionService;
import com.ellaria.datamanagement.datamodel.service.ImportFileService;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.modules.configuration.model.FlagType;
import com.ellaria.datamanagement.util.ApplicationStatus;
import com.ellaria.datamanagement.util.DataManagerUtil;
import com.ellaria.datamanagement.util.Operation;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.jdbc.Work;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Basic service operations to import a file.
 * <br>Also other utilities are provided.
 *
 */
public class ImportFileServiceImpl implements ImportFileService {

	private static final Logger log = LoggerFactory.getLogger(ImportFileServiceImpl.class);
	private static BaseDao baseDao = new BaseDaoImpl();

	private static ImportFieldDefinitionService importFieldDefinitionService = new ImportFieldDefinitionServiceImpl();
	private static TableDefinitionService tableDefinitionService = new TableDefinitionServiceImpl();

	private static boolean cancel = false;

	/**
	 * Imports the file into the table's _TEMP copy, holding INJECTION_SEMAPHORE during the insert,
	 * then swaps it into the main table through finishImport(true). Any failure instead calls
	 * finishImport(false), which drops only the _TEMP table, so the main table keeps its old data.
	 */
	@Override
	public synchronized void saveTable(DataManagerTableModel tableToImport, ImportFileDefinition importFileDefinition, File file, long totalNumberRecords, DataManagerFrame frame, int indexRow, boolean isCompare) throws Exception {

		tableDefinitionService.createTable(tableToImport.getTableDefinition(), true,isCompare);
		try {
			DataManagerTableModel allColumnTableModel = new DataManagerTableModel(tableToImport.getTableDefinition(), false);
			try {
				DataManagerUtil.INJECTION_SEMAPHORE.acquire();
			} catch (InterruptedException e1) {
				log.error("",e1);
				// If interrupted while waiting, nothing is inserted, finishImport is not called
				// and the frame status is left unchanged.
				return;
			}

			try {
				inject(tableDefinitionService.getInsertStatement(tableToImport.getTableDefinition(),isCompare), file, importFileDefinition, tableToImport.getTableDefinition().getColumnDefinitions(), allColumnTableModel.getHeader(), totalNumberRecords, frame, indexRow);
			} finally {
				DataManagerUtil.INJECTION_SEMAPHORE.release();
			}

			finishImport(tableToImport.getTableDefinition(), true, isCompare);

			frame.setStatus(ApplicationStatus.IMPORTED);

		} catch (InterruptedException e) {
			
		} catch (Exception e) {

			//set the message of the state of the application
			frame.setStatus(ApplicationStatus.IMPORTING_FAILED);

			finishImport(tableToImport.getTableDefinition(),false, isCompare);

			// Compare imports use the "_COMP" suffix, matching the table names built in
			// finishImport.
			log.error("Failed to load file in {} table!", tableToImport.getTableDefinition().getName()+(isCompare ? "_COMP":""));
			throw e;
		}
	}

	/**
	 * Insert all the lines retrieved from 'file' in the database
	 */
	public synchronized void inject(final String query, final File file, final ImportFileDefinition importFileDefinition, final List<ColumnDefinition> columnDefinitions, final List<String> header, final long totalNumberRecords, final DataManagerFrame frame,
			final int indexRow) throws Exception {

		Session session = baseDao.getSession();
		Transaction tx = null;
		try {

			tx = session.beginTransaction();

			// Logs the name without a trailing ".tmp", so "rates.csv.tmp" is reported as
			// "rates.csv".
			final String filename = file.getName().endsWith(".tmp") ? file.getName().substring(0, file.getName().length() - 4) : file.getName();

			session.doWork(new Work() {
				@Override
				@SuppressWarnings("unchecked")
				public void execute(Connection connection) throws SQLException {

					log.info("Loading file {} in {} table", Arrays.asList(filename, importFileDefinition != null && importFileDefinition.getTableDefinition() != null ? importFileDefinition.getTableDefinition().getName() : null).toArray());
					int processedRows = 0;
					// One flag per whole percent, so setProgress is called at most once per
					// percent value.
					boolean percentageSaved[] = new boolean[100]; //it's false by default

					// With no definition the separator defaults to TAB. Otherwise the stored name
					// must match an ImportFileSeparator constant, or valueOf throws
					// IllegalArgumentException.
					ImportFileDefinition.ImportFileSeparator importFileSeparator = (importFileDefinition == null) ? ImportFileDefinition.ImportFileSeparator.TAB : ImportFileDefinition.ImportFileSeparator.valueOf(importFileDefinition.getSeparator());

					String pattern = null;
					switch (importFileSeparator) {
					case TAB:
						pattern = importFileSeparator.getPattern();
						break;
					default:
						// Non-tab separators split on quote, separator, quote, so fields are
						// expected to be double-quoted. The outer quotes of each line are stripped
						// separately before splitting.
						pattern = "\\" + '\"' + importFileSeparator.getPattern() + '\"';
						break;
					}

					Stream<String> stream =null;
					Iterator<String> lines =null;
					try {

						// Decoded with the platform default charset. The first line is read as the
						// file header.
						stream = Files.lines(Paths.get(file.toURI()), Charset.defaultCharset());

						lines = stream.iterator();			

						// Removes a BOM, and also the leading characters "ï»¿" left when a UTF-8
						// BOM is read as Latin-1. The -1 limit keeps trailing empty fields.
						// An empty file makes lines.next() throw NoSuchElementException, which no
						// catch here handles.
						List<String> headerInFile = Arrays.asList(  (lines.next().replaceAll("\ufeff","").replaceAll("^ï»¿","").replaceAll("^\"", "").replaceAll("\"$","")).split(pattern,-1));
						frame.setStatus(ApplicationStatus.IMPORTING);

						PreparedStatement ps = null;
						try {

							ps = connection.prepareStatement(query);

							String line = null;
							while (lines.hasNext()) {

								line = lines.next();
								if (importFileDefinition != null) {
									// With no definition, lines are only counted for progress and
									// nothing is inserted.
									List<Object> row = getRow(Arrays.asList((line.replaceAll("^\"", "").replaceAll("\"$","")).split(pattern,-1)), headerInFile, importFileDefinition, header, file);

									log.debug("{}", line);
									log.debug("{}", row);
									for (int index = 0; index < columnDefinitions.size(); index++) {
										// A null row means getRow rejected the line. Every
										// parameter is then bound to null and the insert is
										// skipped.
										if (row == null || row.get(index) == null) {
											ps.setString(index + 1, null);
										} else {
											ColumnDefinition columnDefinition = columnDefinitions.get(index);
											switch (columnDefinition.getDataTypeValue()) {
											case STRING:
												ps.setString(index + 1, row.get(index).toString().replaceAll("'", ""));
												break;
											case NUMERIC:
												// The casts depend on getRow returning Double,
												// Integer or java.util.Date for these types, and on
												// row positions matching columnDefinitions order.
												ps.setDouble(index + 1, (Double) row.get(index));
												break;
											case INT:
												ps.setInt(index + 1, (Integer) row.get(index));
												break;
											case DATE:
												ps.setDate(index + 1, new Date(((java.util.Date) row.get(index)).getTime()));
												break;
											}
										}
									}
									if (row != null) {
										ps.executeUpdate();
									}

								}
								// Post-increment makes the first line report 0%. With 200 records,
								// the 51st line gives 50 * 100 / 200 = 25.
								int percentage = (int) (((processedRows++) * 100) / (totalNumberRecords));

								//save the line only if it saves 1% more
								if (percentageSaved[percentage] == false) {
									percentageSaved[percentage] = true;

									frame.setProgress(percentage, indexRow);
								}

								//check if user canceled the importing
								if (cancel) {
									// The flag is reset before throwing so the next import starts
									// uncancelled. The exception reaches inject, which rolls the
									// transaction back.
									cancel = false;
									throw new IllegalStateException("Cancel import");
								}
							}

						} catch (SQLException e) {
							// SQL errors end the loop and propagate, so inject rolls the transaction
							// back.
							log.error("", e);
							log.info("File {} failed loading in {} table", filename, importFileDefinition != null && importFileDefinition.getTableDefinition() != null ? importFileDefinition.getTableDefinition().getName() : "");
							throw e;
						} finally {
							try {
								if (ps != null) {
									ps.close();
								}
							} catch (SQLException e) {
								log.error("", e);
							}
						}
					} catch (IOException e) {
						log.error("",e);
						throw new UncheckedIOException(e);
					}finally {
						if ( stream != null) {
							stream.close();
						}
					}

					log.info("File {} correctly loaded in the database: {} records created in {} table", Arrays.asList(filename, totalNumberRecords, importFileDefinition != null && importFileDefinition.getTableDefinition() != null ? importFileDefinition.getTableDefinition().getName() : null).toArray());
				}
			});
			// Commits only after the whole file has been processed inside doWork. Any exception
			// escaping execute rolls back every inserted row.
			tx.commit();
		} catch (Exception e) {
			log.error(null, e);
			tx.rollback();
			throw e;
		}
	}


	/**
	 * Retrieve the values from 'header' columns in the corresponding row in 'line'.
	 * Attention: Each row is supposed to have the same number and order of columns as the header
	 */
	@SuppressWarnings("unused")
	@Override
	public List<Object> getRow(final List<String> valuesInFile, final List<String> headerInFile, final ImportFileDefinition importFileDefinition, final List<String> header, File file) {

		// Builds one value per entry of header, in header order, and returns null on the first
		// value that fails validation. The first pass fills direct values and puts "" placeholders
		// for concatenations. The second pass replaces those placeholders.
		List<Object> row = new ArrayList<Object>();

		for (String headerValue : header) {

			//find among the fieldDefinitions which one matches the headerValue column
			ImportFieldDefinition currentImportFieldDefinition = null;
			for (ImportFieldDefinition importFieldDefinition : importFileDefinition.getImportFieldDefinitions()) {
				if (headerValue.equals(importFieldDefinition.getTargetColumn().getName())) {
					currentImportFieldDefinition = importFieldDefinition;
					break;
				}
			}

			//if the column is NULL it means that the column is not present in the source file
			if (currentImportFieldDefinition == null) {
				row.add(null);
			} else {
				// A non-null list means this target is computed from several source fields.
				List<ImportFieldDefinition> fields = importFieldDefinitionService.getCustomImportFieldMap().get(currentImportFieldDefinition);

				//check if this value is loaded from several columns in the source
				if (fields == null) {
					//this is not a combination of multiple columns


					//this should be OK in automatic checking
					int index = headerInFile.indexOf(currentImportFieldDefinition.getName());

					// Source columns are matched by name, so their order in the file does not
					// matter. A missing name throws, which aborts the whole import, not just this
					// line.
					if (index == -1) {
						throw new IllegalArgumentException("Column " + currentImportFieldDefinition.getName() + " not set");
					}

					String column = valuesInFile.get(index);


					//If is empty field we put null. No need to check other conditions
					if (column == null || column.isEmpty() || column.equals("null")) {
						row.add(null);
					} else {
						switch (currentImportFieldDefinition.getTargetColumn().getDataTypeValue()) {
						case STRING:
							// A declared length of 0 means no length limit.
							if (column.length() > currentImportFieldDefinition.getTargetColumn().getDataTypeLength() && currentImportFieldDefinition.getTargetColumn().getDataTypeLength() != 0) {
								log.error("Error in {}, entry is too long. Column {} should have a maximum length of {}. Found: {}",  Arrays.asList(file.getName(), currentImportFieldDefinition.getTargetColumn().getName(), currentImportFieldDefinition.getTargetColumn().getLength(), column).toArray());
								return null;
							}
							// The check constraint is a regex that must match the whole value.
							// Accepted strings are stored in upper case.
							if (!(currentImportFieldDefinition.getTargetColumn().getCheckConstraint() == null) && !(currentImportFieldDefinition.getTargetColumn().getCheckConstraint().isEmpty())  &&  !Pattern.matches(currentImportFieldDefinition.getTargetColumn().getCheckConstraint(),column)) {

								log.error("Error in {}, column {}, value {} doesn't match the expected type {}", Arrays.asList(file.getName(), headerInFile.get(index), column,currentImportFieldDefinition.getTargetColumn().getCheckConstraint()).toArray());

								return null;
							}
							row.add(column.toUpperCase());
							break;
						case NUMERIC:
							try {
								Double.parseDouble(column);
							} catch (NumberFormatException ex) {
								log.error("Error in {}, column {}, value '{}' is not an Double",  Arrays.asList(file.getName(), headerInFile.get(index), column).toArray());

								log.error("NumberFormatException", ex);
								return null;
							}
							row.add(Double.parseDouble(column));
							break;
						case INT:
							try {
								Integer.parseInt(column);
							} catch (NumberFormatException ex) {
								log.error("Error in {}, column {}, value '{}' is not an Integer",  Arrays.asList(file.getName(), headerInFile.get(index), column).toArray());

								log.error("NumberFormatException", ex);
								return null;
							}
							row.add(Integer.parseInt(column));
							break;
						case DATE:
							try {
								String transformation = currentImportFieldDefinition.getTransformation();
								// The format is the text between the first and last double quote:
								// toDate("dd/MM/yyyy") gives dd/MM/yyyy. Without a todate
								// transformation, the value becomes null.
								if (transformation != null && transformation.toLowerCase().startsWith("todate")) {
									DateFormat dateFormat = new SimpleDateFormat(transformation.subSequence(transformation.indexOf("\"") + 1, transformation.lastIndexOf("\"")).toString());

									row.add(dateFormat.parse(column));
								} else {
									row.add(null);
								}
							} catch (ParseException ex) {

								log.error("Error in {}, column {}, value {} does not correspond to the dateFormat", Arrays.asList(file.getName(), headerInFile.get(index), column).toArray());

								log.error("ParseException", ex);
								return null;
							}
							break;
						}
					}

				} else {
					//this is a combination of multiple columns: a concatenation gets a placeholder, filled in the second cycle
					for (Map.Entry<ImportFieldDefinition, List<ImportFieldDefinition>> entry : importFieldDefinitionService.getCustomImportFieldMap().entrySet()) {
						log.debug("Checking {} for operation {}", entry.getKey().getName(), entry.getKey().getOperation());
						// The first map entry with an equal source list decides the operation.
						// Only CONCATENATION adds an element.
						if (fields.equals(entry.getValue())) {
							switch (entry.getKey().getOperation()) {
							case CONCATENATION:
								row.add("");
								break;
							default:
								break;
							}
							break;
						}
					}
				}
			}
		}

		//this loop is cycle the second time to check only the concatenated fields
		for (String headerValue : header) {

			//find among the fieldDefinitions which one matches the headerValue column
			ImportFieldDefinition currentImportFieldDefinition = null;
			for (ImportFieldDefinition importFieldDefinition : importFileDefinition.getImportFieldDefinitions()) {
				if (headerValue.equals(importFieldDefinition.getTargetColumn().getName())) {
					currentImportFieldDefinition = importFieldDefinition;
					break;
				}
			}

			//if the column is NULL it means that the column is not present in the source file
			if (currentImportFieldDefinition == null) {
				row.add(null);
			} else {
				List<ImportFieldDefinition> fields = importFieldDefinitionService.getCustomImportFieldMap().get(currentImportFieldDefinition);

				//check if this value is loaded from several columns in the source
				if (fields == null) {
					//this is not a combination of multiple columns
					//do nothing we already managed in the previous for cycle
				} else {
					//this is a concatenation, need to wait till all other fields are loaded in the value map
					Operation operation = null;
					for (Map.Entry<ImportFieldDefinition, List<ImportFieldDefinition>> entry : importFieldDefinitionService.getCustomImportFieldMap().entrySet()) {
						log.debug("Checking {} for operation {}", entry.getKey().getName(), entry.getKey().getOperation());
						if (fields.equals(entry.getValue())) {
							operation = entry.getKey().getOperation();
							break;
						}
					}
					// fields came from this map, so at least one entry matches and operation is
					// set.
					switch (operation) {
					case CONCATENATION:
						StringBuffer sb = new StringBuffer();
						for (ImportFieldDefinition field : fields) {
							// Parts are looked up by target column name in header, so each part
							// must also be a column of this table, filled by the first pass.
							int index = header.indexOf(field.getTargetColumn().getName());
							if (index == -1) {
								throw new IllegalArgumentException("Column " + field.getTargetColumn().getName() + " not set");
							}
							// A null part is appended as the text "null".
							sb.append(row.get(index));
							log.debug("{} {}", field.getName(), row.get(index));
						}
						row.set(header.indexOf(headerValue), sb.toString());
						break;
					default:
						break;
					}
				}
			}
		}
		return row;
	}


	/**
	 * Cancel the current importing.
	 * <br>NB: the actual importing is stop at the end of the current injection.
	 */
	@Override
	public void cancel() {
		log.info("Canceling query");
		// The flag is static, so it is shared by all instances. inject checks it after each line.
		cancel = true;
	}

	/**
	 * Finish importing a table.
	 *
	 * @param moveData Boolean Parameter that is TRUE if the data must be moved to the main table
	 */
	@Override
	public void finishImport(TableDefinition tableDefinition,boolean moveData,boolean compare) {

		StringBuffer querysb = new StringBuffer();

		//move data to main table
		if ( moveData ) {
			//flush data in the main table

			querysb = new StringBuffer();
			// Drops the main table (or its _COMP twin), renames the _TEMP table in its place, then
			// rebuilds indexes. Example for table X with compare: DROP X_COMP, then RENAME
			// X_COMP_TEMP TO X_COMP.
			querysb.append("DROP TABLE ");
			querysb.append(tableDefinition.getName());
			if ( compare) {
				querysb.append("_COMP");
			}


			try {
				DataManagerUtil.INJECTION_SEMAPHORE.acquire();
			} catch (InterruptedException e1) {
				log.error("",e1);
				return;
			}

			// The drop and the rename share one transaction, so a failed rename brings the main
			// table back.
			Transaction tx = baseDao.getSession().beginTransaction();
			try {
				baseDao.executeDDL(querysb.toString());
			} catch (HibernateException e) {
				Throwable t = e.getCause();
				// A table that does not exist yet is only logged, so a first import still reaches
				// the rename.
				if (t != null && t.getMessage().contains("does not exist")) {
					log.info(t.getMessage());
				} else {
					tx.rollback();
					DataManagerUtil.INJECTION_SEMAPHORE.release();
					throw e;
				}
			}

			querysb = new StringBuffer();
			querysb.append("RENAME TABLE ");
			querysb.append(tableDefinition.getName());
			if ( compare) {
				querysb.append("_COMP");
			}
			querysb.append("_TEMP TO  ");
			querysb.append(tableDefinition.getName());
			if ( compare) {
				querysb.append("_COMP");
			}

			try {
				baseDao.executeDDL(querysb.toString());
				tx.commit();
			} catch (HibernateException e) {
				tx.rollback();
				throw e;
			} finally {
				DataManagerUtil.INJECTION_SEMAPHORE.release();
			}

			log.debug(querysb.toString());



			log.info("Indexing {}", compare ? (tableDefinition.getName()+"_COMP"): tableDefinition.getName() );


			// Indexes are created only after the rename, on the renamed table.
			tableDefinitionService.createIndex(tableDefinition,compare);

			//indexing the column with INDEX = 'Y'
			for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
				if (FlagType.Y.name().equals(columnDefinition.getIndexed()) ) {
					tableDefinitionService.createIndex(columnDefinition,compare);
				}
			}

			log.info("Indexing {} complete", compare ? (tableDefinition.getName()+"_COMP"): tableDefinition.getName());
			// Tooltip maps are reloaded only for main-table imports of COUNTRY, BIC or CURRENCY,
			// after the new data is in place. Every main-table import is then checked for
			// consistency against those maps.
			if (!compare) {
				if ( tableDefinition.getName().equals("COUNTRY") ) {
					//since during the update of the country, we are not using it, it is safe to update now the country tooltip
					tableDefinitionService.populateCountryTooltipMap();
				}
				if ( tableDefinition.getName().equals("BIC") ) {
					//since during the update of the BIC, we are not using it, it is safe to update now the BIC tooltip
					tableDefinitionService.populateBICTooltipMap();
				}
				if ( tableDefinition.getName().equals("CURRENCY") ) {
					//since during the update of the currency, we are not using it, it is safe to update now the currency tooltip
					tableDefinitionService.populateCurrencyTooltipMap();
				}
				tableDefinitionService.analyseTableDefinitionConsistency(tableDefinition);
			}

		} else {
			querysb = new StringBuffer();
			querysb.append("DROP TABLE ");
			querysb.append(tableDefinition.getName());
			if ( compare) {
				querysb.append("_COMP");
			}
			// The failure path drops only the _TEMP table and leaves the main table as it was.
			querysb.append("_TEMP");
			//delete temporary table
			try {
				baseDao.executeDDL(querysb.toString());
			} catch (HibernateException e) {
				Throwable t = e.getCause();
				if (t != null && t.getMessage().contains("does not exist")) {
					log.info(t.getMessage());
				} else {
					throw e;
				}
			}
		}
	}

}
