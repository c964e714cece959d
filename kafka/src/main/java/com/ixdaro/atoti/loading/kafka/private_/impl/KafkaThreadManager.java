/*
 * Owns the single KafkaRunnable built at construction and the thread that runs it. start launches
 * a new thread, and stop asks the runnable to shut down.
 */
package com.ixdaro.atoti.loading.kafka.private_.impl;

import com.ixdaro.atoti.application.private_.loading.report.SingleLoadingReport;

import java.util.function.Consumer;

public class KafkaThreadManager {

	private Thread kafkaThread;
	private final KafkaRunnable kafkaRunnable;

	public KafkaThreadManager(
			KafkaConsumerProperties kafkaConsumerParams,
			Consumer<String[][]> loadWithTransactions,
			Consumer<SingleLoadingReport> loadReporter) {
		this.kafkaRunnable = new KafkaRunnable(kafkaConsumerParams, loadWithTransactions, loadReporter);
	}

	/**
	 * Start the consuming thread.
	 */
	public void start() {
		this.kafkaThread = new Thread(this.kafkaRunnable);
		this.kafkaThread.start();
	}

	/**
	 * Stops the consuming thread.
	 */
	public void stop() {
		if (this.kafkaThread != null) {
			// The thread's interrupt is passed as the callback, so the thread gets interrupted
			// from run's finally block, after its consumer has closed.
			this.kafkaRunnable.shutdown(this.kafkaThread::interrupt);
		}

		// Cleared even when no thread was running, so a later stop does nothing.
		this.kafkaThread = null;
	}

}
