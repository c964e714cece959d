/*
 * Runs the consuming loop for one topic on its own thread. It polls records, buffers their values
 * as string rows and, when each time window ends, hands the buffer to the load callback. It then
 * sends a report, commits offsets and clears the buffer. shutdown, called from another thread,
 * sets the closed flag and wakes the blocked poll, so run leaves the loop, closes the consumer and
 * then runs the optional interrupt callback.
 */
package com.ixdaro.atoti.loading.kafka.private_.impl;

import com.ixdaro.atoti.application.private_.loading.report.SingleLoadingReport;
import com.ixdaro.tech.core.api.exceptions.IxdaRoRuntimeException;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.errors.WakeupException;
import org.apache.kafka.common.serialization.Deserializer;

/**
 * Runnable class containing all the logic required to poll data from Kafka and load it into the
 * table in batches.
 *
 *
 */
class KafkaRunnable implements Runnable {
	private final KafkaConsumer<?, ?> consumer;
	private final String topic;
	/**
	 * Set only by shutdown; checked on each loop turn and used to tell a requested wakeup from an
	 * unexpected one.
	 */
	private final AtomicBoolean closed = new AtomicBoolean(false);
	private final Consumer<String[][]> loadWithTransaction;
	private final Consumer<SingleLoadingReport> loadReporter;
	/**
	 * Callback run after the consumer closes; stays null until shutdown supplies one. Written by
	 * shutdown on another thread, hence volatile.
	 */
	private volatile Runnable interrupt;
	private final Duration batchDuration;

	public KafkaRunnable(
			KafkaConsumerProperties kafkaConsumerParams,
			Consumer<String[][]> loadWithTransaction,
			Consumer<SingleLoadingReport> loadReporter) {
		// The config serves only to create the key and value deserializers from their class names;
		// the second configure argument is true for the key deserializer and false for the value
		// one.
		final ConsumerConfig config = new ConsumerConfig(kafkaConsumerParams);

		final Deserializer<?> keyDeserializer =
				config.getConfiguredInstance(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, Deserializer.class);
		keyDeserializer.configure(config.originals(), true);

		final Deserializer<?> valueDeserializer =
				config.getConfiguredInstance(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG,
						Deserializer.class);
		valueDeserializer.configure(config.originals(), false);

		this.consumer = new KafkaConsumer(kafkaConsumerParams, keyDeserializer, valueDeserializer);
		this.topic = kafkaConsumerParams.getTopic();
		this.batchDuration = kafkaConsumerParams.getBatchDuration();
		this.loadWithTransaction = loadWithTransaction;
		this.loadReporter = loadReporter;
	}

	@Override
	public void run() {

		try {
			this.consumer.subscribe(List.of(this.topic));
			final List<String[]> buffer = new ArrayList<>();
			long batchStartTime = System.nanoTime();
			// Window ends are absolute nanoTime values; with a 1000 ms batch duration the first
			// window ends 1,000,000,000 ns after it starts.
			long batchEndTime = batchStartTime + this.batchDuration.toNanos();

			while (!this.closed.get()) {
				// Time left in the current window; it becomes negative once the window has passed,
				// which selects the flush branch.
				final Duration pollDuration = Duration.ofNanos(batchEndTime - System.nanoTime());

				if (pollDuration.isNegative()) {

					if (!buffer.isEmpty()) {
						this.loadWithTransaction.accept(buffer.toArray(String[][]::new));
						// batchEndTime is reused to hold the moment the load finished, so the
						// reported duration runs from window start to end of load; for example, a
						// 1000 ms window whose load ends 200 ms late reports 1200 ms.
						batchEndTime = System.nanoTime();
						this.loadReporter.accept(new SingleLoadingReport(
								this.topic + " - " + Instant.now(),
								KafkaDataTableFactory.KEY,
								buffer.size(),
								0,
								List.of(),
								TimeUnit.NANOSECONDS.toMillis(batchEndTime - batchStartTime)));
						// Offsets are committed only after the load callback returns, since
						// auto-commit is off; if loading throws, nothing is committed and the
						// exception ends run.
						this.consumer.commitSync();
						buffer.clear();
					}

					// An empty window just restarts the timer, so no report or commit is made
					// without data.
					batchStartTime = System.nanoTime();
					batchEndTime = batchStartTime + this.batchDuration.toNanos();
				} else {
					final ConsumerRecords<?, ?> records = this.consumer.poll(pollDuration);
					buffer.addAll(getRecordsValue(records));
				}
			}
		} catch (final WakeupException e) {
			// Ignore exception if closing
			if (!this.closed.get()) {
				// A wakeup that shutdown did not request is wrapped and rethrown.
				throw new IxdaRoRuntimeException("Error in Kafka Watcher run", e);
			}
		} finally {
			// Reached on every exit: normal loop end, wakeup or error.
			this.consumer.close();
			if (this.interrupt != null) {
				this.interrupt.run();
			}
		}
	}

	/**
	 * Retrieve the data from the consumer records.
	 *
	 * @param consumerRecords
	 *            The consumer records containing the data
	 * @return The data
	 */
	private static List<String[]> getRecordsValue(ConsumerRecords<?, ?> consumerRecords) {
		final List<String[]> polledData = new ArrayList<>(consumerRecords.count());

		consumerRecords.forEach(c -> {
			// Each record value must already be a String[] produced by the value deserializer; any
			// other type fails with ClassCastException.
			polledData.add((String[]) c.value());
		});

		return polledData;
	}

	public void shutdown(Runnable interrupt) {
		// Stored first, so that run's finally block, which the wakeup lets it reach, sees it.
		this.interrupt = interrupt;
		// The wakeup makes a blocked poll, or the next one, throw WakeupException, so the loop
		// ends mid-window and rows buffered in that window are neither loaded nor committed.
		closed.set(true);
		consumer.wakeup();
	}

}
