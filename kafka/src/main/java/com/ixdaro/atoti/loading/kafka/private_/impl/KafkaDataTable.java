/*
 * Feeds one store from a Kafka topic in real time. The constructor reads the store's field
 * descriptions, puts them into the consumer properties and builds a thread manager wired to two
 * callbacks. startRealTime and stopRealTime start and stop that background consumer. Each batch it
 * delivers is inserted into every branch fed by the table, and each batch report is filed under
 * the store name. Loading inside an outside transaction is refused.
 */
package com.ixdaro.atoti.loading.kafka.private_.impl;

import com.ixdaro.activepivot.server.intf.api.database.IDatabaseFieldDescription;
import com.ixdaro.activepivot.server.intf.api.database.IDatabaseService;
import com.ixdaro.activepivot.server.json.api.database.JsonDatabaseAction;
import com.ixdaro.activepivot.server.json.api.database.JsonDatabaseEdit;
import com.ixdaro.atoti.application.internal.DataManager;
import com.ixdaro.atoti.application.internal.loading.impl.LoadingParams;
import com.ixdaro.atoti.application.private_.loading.RealTimeDataTable;
import com.ixdaro.atoti.application.private_.loading.impl.ADataTable;
import com.ixdaro.atoti.application.private_.loading.report.SingleLoadingReport;
import com.ixdaro.database.api.ICondition;
import com.ixdaro.database.datastore.internal.transaction.impl.TransactionPerformer;
import com.ixdaro.tech.core.api.exceptions.IxdaRoRuntimeException;

/**
 * Specific loading operation for a Kafka stream.
 *
 *
 */
public class KafkaDataTable extends ADataTable implements RealTimeDataTable {

	/**
	 * Key under which the target store's field descriptions sit among the Kafka settings, so they
	 * reach the deserializers through the configuration map passed to their configure call.
	 */
	public static final String DATA_STORE_FIELDS = "datastore.fields";

	private final KafkaConsumerProperties kafkaConsumerParams;
	private final IDatabaseService databaseService;
	private final KafkaThreadManager kafkaThreadManager;

	public KafkaDataTable(
			DataManager manager,
			String storeToFeed,
			LoadingParams loadingParams,
			KafkaConsumerProperties kafkaConsumerParams) {

		super(manager, storeToFeed, loadingParams);
		this.kafkaConsumerParams = kafkaConsumerParams;
		this.databaseService = this.manager.getAdminDatabaseService();
		final IDatabaseFieldDescription[] fields =
				this.databaseService.getTableDescription(this.storeToFeed).getFields();
		// Must happen before the thread manager is built, because the KafkaRunnable constructor
		// creates and configures the deserializers from these properties straight away.
		this.kafkaConsumerParams.put(DATA_STORE_FIELDS, fields);
		this.kafkaThreadManager = new KafkaThreadManager(
				this.kafkaConsumerParams,
				this::loadWithTransactions,
				this::report);
	}

	@Override
	protected void init() {
		// No initialization to do at the moment
	}

	@Override
	public void startRealTime() {
		this.kafkaThreadManager.start();
	}

	@Override
	public void stopRealTime() {
		this.kafkaThreadManager.stop();
	}


	/**
	 * Loads the data record batch through transactions performed on all the branches subscribing to the
	 * data table.
	 *
	 * @param data
	 *            the record batch to load
	 */
	private void loadWithTransactions(final String[][] data) {
		final JsonDatabaseAction action = new JsonDatabaseAction();
		action.setAction(JsonDatabaseAction.DatabaseActionType.INSERT);
		// The whole batch goes into one insert action, each inner array being one row.
		action.setLines(data);

		action.setBaseTable(this.storeToFeed);

		// Each branch gets its own edit wrapping the same action; with no branches nothing is
		// written, yet the batch is still reported and committed by the consumer loop.
		for (final String branch : this.branchesToFeed()) {
			final JsonDatabaseEdit edit =
					new JsonDatabaseEdit(new JsonDatabaseAction[] { action }, "EXACT");
			this.databaseService.editDatabase(branch, edit, new ICondition[1]);
		}
	}

	/**
	 * Reports the status of a Kafka loading to the real time reports map.
	 *
	 * @param report
	 *            generated after a Kafka streaming loading
	 */
	private void report(final SingleLoadingReport report) {
		// Runs on the consumer thread after each non-empty batch, keyed by the store name.
		this.manager.getDatabaseSchemaManager().getLoadingReports().addReport(this.storeToFeed, report);
	}

	@Override
	public void loadWithinTransaction(final TransactionPerformer transactionPerformer, String branch) {
		// Kafka rows arrive only through the real-time thread, so this entry point always throws.
		throw new IxdaRoRuntimeException("The loading of a Kafka stream cannot be part of a transaction");
	}
}
